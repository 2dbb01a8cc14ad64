/*
 * Tracks runtime permission requests through one shared instance registered with a
 * PermissionActivity. init must run before checkPermission, because creating a PermissionResult
 * asks that activity for the permission on Android M and later. Each request gets a rising tag,
 * and handleRequestPermissionsResult matches the returned request code against those tags to clear
 * the waiting flag.
 */
package com.pelranor.common;

import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

import org.cocos2dx.lib.PermissionActivity;
import org.cocos2dx.lib.PermissionResultCallback;

/**
 * 申请权限类
 **/
public class PermissionApi implements PermissionResultCallback{
	static PermissionApi _instance = new PermissionApi();
	static PermissionActivity _activity = null;

	/**
	 * Pre-incremented by getPermissReqCount, so the first tag issued is 1.
	 */
	static int _reqCount=0;
	ArrayList<PermissionResult> _list = new ArrayList<>();
	ArrayList<String> _permissions = new ArrayList<>(); //存放已经调用过的权限

	public static PermissionApi getInstance()
	{
			return _instance;
	}
	private synchronized void add(PermissionResult pr)
	{
			_list.add(pr);
	}
	private synchronized void remove(PermissionResult pr)
	{
			if(_list.contains(pr))
					_list.remove(pr);
	}

	//permission 待申请权限， needRestart是否要重启app
	public void checkPermission(String permission, boolean needRestart)
	{
			// A permission passed in once is ignored on every later call, whatever the result of
			// the first request was.
			if(_permissions.contains(permission))
					return;
			_permissions.add(permission);
			add(new PermissionResult(permission,needRestart));
	}

	public static void init(PermissionActivity a)
	{
			_activity = a;
			_activity.AddCallbackOfPermissionsResult(_instance);
	}

	 @Override
	 public boolean handleRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
	  {
			PermissionResult pr=null;
			for(int a=0;a<_list.size();a++)
			{
					// The first entry whose tag equals requestCode is taken; a code this class did
					// not issue leaves pr null and the method still returns true.
					if(_list.get(a).resultTag==requestCode)
					{
						pr = _list.get(a);
						pr.wait=false;
						break;
					}
			}

			System.out.println("handleRequestPermissionsResult in requestCode="+requestCode);
			if(pr==null)
					return true;

			boolean needRestart = false;
			for (int a = 0; a < permissions.length; a++)
			{
					if(grantResults[a] == PackageManager.PERMISSION_GRANTED)
					{
						 needRestart = pr.needRestart;
						 break;
					}
			}

			if(pr!= null)
			{
					System.out.println("handleRequestPermissionsResult out requestCode="+requestCode);
					pr.wait=false;
					return true;
			}

			return true;
	  }

		public static int  getPermissReqCount()
		{
				return ++_reqCount;
		}

		public static class PermissionResult
		{
				public boolean wait= false;
				public String permission = null;
				public int resultTag = 0;
				private boolean needRestart = false;
				public PermissionResult(String pm,boolean restart)
				{
						permission = pm;
						resultTag = getPermissReqCount();
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						{
							// A return of 1 marks the request as waiting for a result, 2 stores
							// the restart flag, and any other value leaves both false.
							int ret = _activity.reqPermission(permission, resultTag);
							if(ret==1)
							{
										//wait for result
										wait = true;
										System.out.println("Req permission by thread");
							}
							else if(ret==2)
							{
										needRestart = restart;
										System.out.println("Req permission by uithread");
							}
						}
				}
		}
}
