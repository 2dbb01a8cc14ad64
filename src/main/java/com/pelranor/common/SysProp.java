package com.pelranor.common;

import java.lang.reflect.Method;

/**
 * Reads device properties that only some vendors' systems have, through reflection, so the app
 * runs where they are missing.
 */
public class SysProp {
	/**
	 * vivo's FtFeature flag for a notch (groove) in the screen.
	 */
	private static final int VIVO_NOTCH_FEATURE = 0x00000020;

	/**
	 * An Android system property as a number; iDef when it is unset, not a number or unreadable.
	 */
	public static int get(String strKey, int iDef) {
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
			return (Integer) getInt.invoke(null, strKey, iDef);
		} catch (Throwable e) {
			return iDef;
		}
	}

	/**
	 * Whether a vivo device reports a notch; false on devices without vivo's feature class.
	 */
	public static boolean vivoIsFeatureSupport() {
		try {
			Class<?> ftFeature = Class.forName("android.util.FtFeature");
			Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
			return (Boolean) isFeatureSupport.invoke(null, VIVO_NOTCH_FEATURE);
		} catch (Throwable e) {
			return false;
		}
	}
}
