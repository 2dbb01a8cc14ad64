package com.pelranor.common;

import android.content.Context;

/**
 * Finds this app's resource ids by name, so code need not depend on the generated R class.
 */
public class RTools {
	public static int getLayout(String strName) {
		return getIdentifier(strName, "layout");
	}

	public static int getID(String strName) {
		return getIdentifier(strName, "id");
	}

	public static int getDrawable(String strName) {
		return getIdentifier(strName, "drawable");
	}

	/**
	 * Returns 0 rather than throwing when no resource has that name and type.
	 * AndroidApi.mainActivity must already be set.
	 */
	private static int getIdentifier(String strName, String strType) {
		Context context = AndroidApi.mainActivity;
		return context.getResources().getIdentifier(strName, strType, context.getPackageName());
	}
}
