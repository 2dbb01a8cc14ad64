/*
 * Bridges a command from the Lua side to Android: only a case-insensitive "openApplication" acts,
 * switching to the UI thread to open the named app when AndroidApi reports it can, and otherwise
 * opening shopUrl in a browser.
 */
package com.pelranor.common;

import android.util.Log;

public class LuaCallJavaFuns {

	public static void luaCommond(final String opNo, final String appName, final String appParams, final String shopUrl)
    {
		try
		{
			if(opNo.equalsIgnoreCase("openApplication"))
			{
				Log.d("LUA","luaCommond:"+opNo+","+appName+","+appParams+","+shopUrl);
				AndroidApi.mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
    						Log.d("LUA","OPEN_APPLICATION_MSG2:"+appName+","+appParams+","+shopUrl);
						if(AndroidApi.CanOpenApp(appName).equalsIgnoreCase("1"))
	    				{
	    					Log.d("LUA","CanOpenApp:"+appName);
	    					AndroidApi.OpenApp(appName, appParams, "0", "0","1");
	    				}
	    				else 
	    				{
	    					Log.d("LUA","OpenBrowser:"+shopUrl);
	    					AndroidApi.OpenBrowser(shopUrl);
	    				}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				});
			}
			else
			{
				// Any other command is only logged as an error.
				Log.e("LUA","luaCommond:"+opNo+","+appName+","+appParams+","+shopUrl);
			}
		}
		catch(Exception err)
		{
			// A null opNo throws on equalsIgnoreCase and ends up here, logged instead of
			// propagating to the caller.
			Log.e("LUA","luaCommond:err="+err.toString());
		}
    }
}
