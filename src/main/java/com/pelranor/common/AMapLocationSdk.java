/*
 * Singleton whose location getters depend on m_bLocationOk, which nothing here sets to true. As a
 * result GetPosLocation and GetPosInfo reset their fields to "" and return them, and the init and
 * lifecycle hooks have no effect.
 */
package com.pelranor.common;

import android.app.Activity;

/**
 * 定位功能的空实现，始终报告定位不可用
 */
public class AMapLocationSdk {
	private static AMapLocationSdk g_amapLoacation = new AMapLocationSdk();
	
	public static AMapLocationSdk GetInstance() {
		return g_amapLoacation;
	}

	private String m_strLocate = "";
	private String m_strPosInfo = "";
	private boolean m_bLocationOk = false;
	
	public boolean GetPosLocationEnabled() {
		return m_bLocationOk;
	}
	public String GetPosLocation() {
		
		// Null is also replaced, so callers get a non-null string.
		if (m_strLocate == null || m_bLocationOk==false) {
			m_strLocate = "";
		}
		return m_strLocate;
	}
	
	public String GetPosInfo() {
		
		if (m_strPosInfo == null || m_bLocationOk==false) {
			m_strPosInfo = "";
		}
		return m_strPosInfo;
	}
	
	
	
	private String GetLastKnownLocation() {

		return "";
	}
	
	private void startLocation(){


	}
	
	private void stopLocation(){

	}
	

	public void Init(final Activity gmContext) {

	}
	
	public void onDestroy(){

	}
	public void onStart() {

	}
	public void onStop() {

	}
}
