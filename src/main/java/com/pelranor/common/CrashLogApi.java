/*
 * Starts the crash-reporting SDK for the main activity, taking debug mode and the channel name
 * from agent.txt in the app's assets. Init must run before OnCreate, because OnCreate reads the
 * config and the application context through the stored activity. A failure there is caught and
 * only printed.
 */
package com.pelranor.common;

import android.app.Activity;

import com.pelranor.byol.PokerConf;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashLogApi {
	private static int m_iTestMode = -1;
    private static String m_strChannelId = "unknown";
	private static CrashLogApi m_crashLogApi = new CrashLogApi();
	public static CrashLogApi GetInstance() {
		return m_crashLogApi;
	}
	Activity m_mainActivity = null;

	public void Init(Activity context) {
		m_mainActivity = context;
		m_iTestMode = -1;
	}
	//判断是否是测试模式
	private void checkTestMode() {
		// -1 means not yet read. Init resets it, so the next OnCreate reads agent.txt again. Only
		// a use_section equal to "test", ignoring case, turns debug reporting on, and a missing
		// key counts as "release".
		if ( m_iTestMode ==-1 ) {
			String strTestMode = PokerConf.AssetsGetValueStr(m_mainActivity,"use_section","agent.txt","agent_info","release");
			m_strChannelId = PokerConf.AssetsGetValueStr(m_mainActivity,"agent_id","agent.txt","agent_info","0");
			if ( strTestMode.equalsIgnoreCase("test")) {
				m_iTestMode = 1;
			}
			else {
				m_iTestMode = 0;
			}
		}
	}
	public void OnCreate() {
		try {
			checkTestMode();
			boolean isDebug = (m_iTestMode==1);
			
			// 初始化SDK
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(m_mainActivity.getApplicationContext()); 
            strategy.setAppChannel(m_strChannelId);
            strategy.setAppReportDelay(20*1000);//设置数据上报的延迟时间,单位毫秒
            
            CrashReport.initCrashReport(m_mainActivity.getApplicationContext(), "YOUR_BUGLY_APP_ID", isDebug, strategy); //注册时所分配的APPID

			log("OnCreate:"+m_iTestMode+"|"+m_strChannelId);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void log(String strLog) {
		System.out.println("CrashLogApi:"+strLog);
	}
}
