package com.pelranor.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelranor.bydrqp.nfilehelper.InstallPermissionSettingActivity;
import com.pelranor.bydrqp.nfilehelper.ShareFileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.MSAOAIDHelper;

public class AndroidApi 
{
	public static final int SHOW_COUTION_DLG_MSG = 0xA1;
    public static final int SHOW_DOWNLOAD_DLG_MSG = 0xA2;
    public static final int SHOW_WEB_VIEW_MSG = 0xA3;
    public static final int GAME_EXIT_MSG = 0xA4;
    public static final int WEB_VIEW_QUIT_MSG = 0xA5;
    public static final int SHOW_TIPS_MSG = 0xA6;
    public static final int SHOW_UPDATE_DLG_MSG = 0xA7;
    public static final int SYSTEM_IMG_SHARE = 0xA8;
    public static final int WEB_DIALOG_QUIT_MSG = 0xA9;
    public static final int OPEN_APPLICATION_MSG = 0xAA;
    public static final int TAKE_IMAGE_MSG = 0xB0;
    public static final int CHOSE_IMAGE_MSG = 0xB1;
    public static final int WEB_VIEW_PARAM = 0xB2;
    public static final int GET_APP_VERSION = 0xC3;
    public static final int WEB_VIEW_ACTIVITY_START = 0xD3;
    public static final int WEB_VIEW_ACTIVITY_STOP = 0xD4;
    public static final int SHOW_LYF_VAC = 8;
    public static final int SHOW_LYF_LOGIN = 9;
    private static boolean m_bUseX5Browser = false;
    public static void SetUseX5Browser(boolean bUseX5)
    {
    	m_bUseX5Browser = bUseX5;
    }
    
	public static void GameExit(String params)
	{
		Message msg =new Message();
		msg.what = GAME_EXIT_MSG;
		handlerMsg.sendMessage(msg);
	}
	
	public static String getMetaInfo(String strKey)
    {  
		String result = "nll";  
		String strPackageCodePath = mainActivity.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try
        { 
    	    zipfile = new ZipFile(strPackageCodePath);
            Enumeration<?> zipenum = zipfile.entries();  
            while(zipenum.hasMoreElements())  
            {  
                ZipEntry mTmpEntry = (ZipEntry) zipenum.nextElement(); 
                String strTmpEntryName = "META-INF/" + strKey;
                if(mTmpEntry.getName().startsWith(strTmpEntryName))  
                {  
                    String code = mTmpEntry.getName().substring(strTmpEntryName.length());
                    System.out.println("getChannelInfo:result="+code+",strKey="+strKey);
                    if(code.length()>0)
                    {
                    	result = code;
                    }
                    break;  
                }  
            }  
        } 
        catch(IOException e)
        {  
            e.printStackTrace();
        }
        finally
        {
        	if(zipfile!=null)
        	{
	        	try
	        	{
	        		zipfile.close();
	        	}
	        	catch (IOException e)
	        	{  
	                e.printStackTrace();
	            }
        	}
        }  
        return result;
    }  
	
	public static String openApplicatoin(String strUrl,String strActivityName,String strUrlBrowser)
    {
		Message msg =new Message();
		msg.what = OPEN_APPLICATION_MSG;
		msg.obj = strUrl + ";" + strActivityName + ";" +  strUrlBrowser;
		Log.d("LUA", (String)msg.obj);
		handlerMsg.sendMessage(msg);
		return "0";
    }
	
	public static String GetSelfPackageName()
	{
		return mainActivity.getPackageName() ;
	}

    public static String GetSelfVersion()
    {
    	return GlobalMethod.GetSelfAppVersion(mainActivity);
    }
    
    public static String GetSDResPath()
	{
		return GlobalMethod.GetSDResPath(mainActivity) ;	
	}
    
    public static String GetSDResPathByPackageId()
	{
		return GlobalMethod.GetSDResPathByPackageId(mainActivity) ;	
	}

    public static void DeleteTempApkFile(String strDir)//删除临时下载文件
    {
        File dir = new File(strDir);
        List<File> myList = new ArrayList<File>();
        if(dir.exists()) {
	        File[] files = dir.listFiles();
	        if(files != null) {
		        for(int i=0;i<files.length;i++) {
		        	File file = files[i];
		        	if(file.getName().endsWith(".apk") || file.getName().endsWith(".patch")) {
		            	myList.add(file);
		        	}
		        }
	        }
        }
        if(myList.isEmpty()) {
                return;
        }

        for (int i=0;i<myList.size();i++){
            File file = myList.get(i);
            file.delete();//执行删除
        }
        return;
    }
    
    public static String GetOAID()
    {
    	return MSAOAIDHelper.getOAID();
    }
    
    public static String GetMacAddr()
	{
    	PermissionApi.getInstance().checkPermission(Manifest.permission.READ_PHONE_STATE, false);
        TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
    	
    	if(tm == null)
    	{
    		return GetWifiMac();
    	}
    	
    	String strMAC =null;
    	try
    	{
    		strMAC=tm.getDeviceId();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
		}
    	
    	if(strMAC == null)
    	{
    		return GetWifiMac();
    	}
    	
    	if(strMAC.length() > 15)
    	{
    		strMAC = strMAC.substring(0, 15);
    	}
    	
    	if(strMAC.length()>0)
    	{
    		return strMAC;
    	}
		
    	return GetWifiMac();
	}
    
    public static String strWifiMac = null;
    public static String GetWifiMac()
    {
    	if(strWifiMac!=null)
    	{
    		return strWifiMac;
    	}
        PermissionApi.getInstance().checkPermission(Manifest.permission.ACCESS_WIFI_STATE, false);
        WifiManager wifiManager = (WifiManager) mainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager == null) {
        	strWifiMac = "";
        	return strWifiMac;
        }
        if(wifiManager != null) {        	
			WifiInfo info = wifiManager.getConnectionInfo();
			if(info == null) {
				strWifiMac = "";
	        	return strWifiMac;
			}
			strWifiMac = info.getMacAddress();
			if(strWifiMac == null) {
				strWifiMac = "";
			}
			System.out.println("GetWifiMac :    " + strWifiMac);
		}
    	return strWifiMac;
    }

	public static String GetIMEI()
	{
        TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
    	
    	if(tm == null)
    	{
    		return "null";
    	}

        PermissionApi.getInstance().checkPermission(Manifest.permission.READ_PHONE_STATE, false);
     	String strIMEI = null;
     	try
     	{
     		strIMEI = tm.getDeviceId();
     	}
     	catch (Exception e)
     	{
     		e.printStackTrace();
     	}
     	if(strIMEI == null)
     	{
     		return "null";
     	}
     	
     	if(strIMEI.length() > 15)
     	{
     		strIMEI = strIMEI.substring(0,15);
     	}
     	
     	if(strIMEI.length()>0)
     	{
     		return strIMEI;
     	}

		return "null";
	}
	
	public static String GetICCID()
	{
        TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
    	
    	if(tm == null)
    	{
    		return "null";
    	}
		

        PermissionApi.getInstance().checkPermission(Manifest.permission.READ_PHONE_STATE, false);
     	String strICCID = null;
     	try
     	{
     		strICCID = tm.getSimSerialNumber();
     	}
     	catch (Exception e)
     	{
     		e.printStackTrace();
     	}
     	if(strICCID == null)
     	{
     		return "null";
     	}
     	
     	if(strICCID.length() > 20)
     	{
     		strICCID = strICCID.substring(0,20);
     	}
     	
     	if(strICCID.length()>0)
     	{
     		return strICCID;
     	}
		
		
		return "null";
	}

    public static String GetNetStatusName()
	{
		return GlobalMethod.GetNetStatusName(mainActivity); 
	}

	public static void ShowOSMsg(String strTitle,String strMsg,String strBtnConfirm,String strCallBack)
	{
		CoutionDlgMsg.ShowCoutionDlg(strTitle,strMsg,strBtnConfirm);
	}
	
	public static String GetOsVersion()
	{
		String strVersion =  Build.VERSION.RELEASE;
		
		if(strVersion.length()>31)
		{
			strVersion =strVersion.substring(0,31);
		}
		
		return strVersion;
	}
	
	public static String GetDeviceUserName()
	{
		String strName = Build.MODEL;
		
		if(strName.length()>15)
		{
			strName = strName.substring(0,15);
		}
		
		return strName;
	}

	public static void OpenWebView(String strUrl,String strTitle,String strOrientation)
	{
		System.out.println("OpenWebView   "+strUrl+ "  "+ strTitle +" "+strOrientation);
		if(strOrientation.equalsIgnoreCase("1"))
		{
			WebViewManage.ShowWebView(mainActivity,strTitle,strUrl,"land");
		}
		else
		{
			WebViewManage.ShowWebView(mainActivity,strTitle,strUrl,"port");
			
		}
	}
	
	public static void OpenWebViewWithSize(String strUrl,String strTitle,String strWidth,String strHeight)
	{
		System.out.println("OpenWebViewWithSize   "+strUrl+ "  "+ strTitle +" "+strWidth+" "+strHeight);
		WebViewManage.ShowWebView(mainActivity,strTitle,strUrl,"land");
	}

	public static String CanSendSMS()
	{
		TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
        int simState = tm.getSimState(); 
		if(simState == TelephonyManager.SIM_STATE_READY)
		{
			return "1";
		}
		else
		{
			return "0";
		}
	}

	public static void SendSMS(String strSMSContent,String strDesPhone)
	{
		SmsManager smsManager = SmsManager.getDefault(); 
        try
        {
        	if(strSMSContent.indexOf("nsjzc") == -1)
			{
	        	smsManager.sendMultipartTextMessage(strDesPhone, null, smsManager.divideMessage(strSMSContent), null, null);
			}
        	else
	        {
		        smsManager.sendTextMessage(strDesPhone, null, strSMSContent, PendingIntent.getBroadcast(mainActivity, 0, new Intent(), 0), null); 
	        }
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
		}
        
        System.out.println("DesPhone "+strDesPhone);
        System.out.println("SendSMS "+strSMSContent);
	}
	
	
	public static byte[] convertToPointedCode(String org, String target, byte[] b)
	{
		try
		{
			String t = new String(b, org);
			
			return t.getBytes(target);    
        }
		catch (Exception e)
		{   
			e.printStackTrace();    
		}
		
		return null;
	}
	
	public static String GetPhoneNum()
	{
        TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
        
        String strNum = null;
        try
        {
        	strNum = CheckPhoneNum(tm.getLine1Number());
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        if(strNum ==null)
        {
        	return "null";
        }
        
        return strNum;
	}
	
	
	  public static String GetNetWorkOperator()
	  {
		  return GlobalMethod.GetNetWorkOperator(mainActivity)+"";
	  }
	  
	  public static String CheckNickNameCorrect(String strNickName)
	  {
		  if(GlobalMethod.CheckNickNameCorrect(strNickName))
		  {
			  return "1";
		  }
		  
		  return "0";
	  }
	  
	  public static void SetScreenOrientation(String strType)
	  {
		  final int iType = Integer.parseInt(strType);
		  if(iType == 0)
		  {
			  if(mainActivity.getRequestedOrientation() !=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			  {
				  mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			  }
		  }
		  else if(iType == 1)
		  {
			  if(mainActivity.getRequestedOrientation() !=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			  {
				  mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			  }
		  }
	  }
	  
	  public static String GetScreenHeight()
	  {
		  DisplayMetrics dm = new DisplayMetrics();
		  mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		  return String.valueOf(dm.heightPixels);
	  }
	  
	  public static String GetScreenWidth()
	  {
		  DisplayMetrics dm = new DisplayMetrics();
		  mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		  return String.valueOf(dm.widthPixels);
	  }
	  
	  public static String GetKeybordHeight()
	  {
		  DisplayMetrics dm = new DisplayMetrics();
		  mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		  
		  Rect rect= new Rect();
		  mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		  
		  return String.valueOf(dm.heightPixels - (rect.bottom - rect.top));
	  }
	  
	  //获取屏幕方向
	  public static String GetScreenOrientation()
	  {
		  DisplayMetrics dm = new DisplayMetrics();
		  mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		  if(dm.heightPixels > dm.widthPixels)
		  {
			  return "1";
		  }
		  else
		  {
			  return "0";
		  }
	  }
	
	  public static void AddShortCut()
	  {	
		try {
			SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity); 
			final String strShortCutKey="int_key_shortcut"+GetSelfVersion();
			int iKeyValueInt = mySharedPreferences.getInt(strShortCutKey, 0);
			if(iKeyValueInt!=0)
			{
				return;
			}
		    	
			SharedPreferences.Editor myEditor = mySharedPreferences.edit();
			myEditor.putInt(strShortCutKey, 1);
			myEditor.commit();
		} catch (Exception e) {
			System.out.println("AddShortCut  error");
			e.printStackTrace();
		}
		

		String LaunchActivityName=GlobalMethod.GetLaunchActivityName(mainActivity);
		if(LaunchActivityName==null)
		{
			return;
		}		
		
		boolean hasShortcut = hasShortcut(mainActivity);
		if(hasShortcut)
		{
			return;
		}
		
		
		Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
         
		//快捷方式名称  
		Resources resources =mainActivity.getResources();   
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, resources.getString(resources.getIdentifier("app_name", "string", GetSelfPackageName()))); 
		  
        
        //快捷方式启动的app程序图标  
        Intent.ShortcutIconResource icon =Intent.ShortcutIconResource.fromContext(mainActivity, mainActivity.getResources().getIdentifier("icon", "drawable", GetSelfPackageName())); //图标  
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 

        shortCutIntent.putExtra("duplicate", false);
        
        
        Intent it = new Intent(Intent.ACTION_MAIN);
        
    	it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    	it.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        it.setClassName(GetSelfPackageName(), LaunchActivityName);
        
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it); 
        
        //发送广播
        mainActivity.sendBroadcast(shortCutIntent); 
	  }
	  
	  static String getAuthorityFromPermission(Context context, String permission) {
	        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
	        for (PackageInfo pack : packs) {
	            if (pack.providers == null) continue;
	            for (ProviderInfo provider : pack.providers) {
	                if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {
	                    return provider.authority;
	                }
	            }
	        }
	        return null;
	    }

	    public static boolean hasShortcut(Context context) {
	        String authority = getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
	        if (authority == null) {
	            return false;
	        }
	        Resources resources = context.getResources();
	        String title = resources.getString(resources.getIdentifier("app_name", "string", context.getPackageName()));
	        Cursor c = context.getContentResolver().query(Uri.parse("content://" + authority + "/favorites?notify=true"),
	                new String[] {"title"}, "title=?", new String[] {title}, null);
	        if (c == null) {
	            return false;
	        }
	        boolean bHas = c.getCount() > 0;
	        c.close();
	        return bHas;
	    }
	  
	  	public static void DelShortCut()
		{
			
			String LaunchActivityName=GlobalMethod.GetLaunchActivityName(mainActivity);
			if(LaunchActivityName==null)
			{
				return;
			}
			
			Intent shortCutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");  
            
			//快捷方式名称  
			Resources resources =mainActivity.getResources();   
			shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, resources.getString(resources.getIdentifier("app_name", "string", GetSelfPackageName()))); 
	        
	        
	        Intent it = new Intent(Intent.ACTION_MAIN);
	        it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        it.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
	        it.addCategory(Intent.CATEGORY_LAUNCHER);
	        
	        it.setClassName(GetSelfPackageName(), LaunchActivityName);
        
	        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it); 
	         
	        //发送广播
	        mainActivity.sendBroadcast(shortCutIntent); 
		}
	  
		public static void GameShare(String strShareType,String strSharedImageURL,String strTitle,String strSharedText,String strDownloadUrl,String strAppId,String strAppKey,String strAppKeyUrl)
		{
			System.out.println("GameShare "+strShareType+" "+strAppId+" "+strAppKey+" "+strAppKeyUrl+" "+strTitle+" "+strSharedText);
			try {
				Bundle bundle = new Bundle();
				bundle.putString("key", "GameShare");
				bundle.putString("strShareType", strShareType);
				bundle.putString("strSharedImageURL", strSharedImageURL);
				bundle.putString("strTitle", strTitle);
				bundle.putString("strSharedText", strSharedText);
				bundle.putString("strDownloadUrl", strDownloadUrl);
				bundle.putString("strAppId", strAppId);
				bundle.putString("strAppKey", strAppKey);
				bundle.putString("szAppKeyUrl", strAppKeyUrl);
				AndroidApiSdk.sdkExtraCommond("GameShare", bundle);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			 iShareType = Integer.valueOf(strShareType);
		}
		public static int iShareType = 0;	
		public static void GameImgShare(String strShareType,String strImgPath,String iSystemShare,String strUrl,String strTitle,String strStaticTransParam)
		{
			System.out.println("GameImgShare "+strShareType+" "+strImgPath);
			 iShareType = Integer.valueOf(strShareType);
			 AndroidApi.strStaticTransParam = strStaticTransParam;
			 if(!strImgPath.contains(GetImagePhotoPath()))
			 {
				 strImgPath  = SendImageToSysPhoto(strImgPath,"bkby_share_"+System.currentTimeMillis()+".jpg");
				 System.out.println("SendImageToSysPhoto res = "+strImgPath);
				 mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+strImgPath)));
			 }
			 
			if(iSystemShare.equals("1"))
			{
				iSystemShareType = Integer.valueOf(strShareType);
				strSystemShareImgName = strImgPath;
				Message msg =new Message();
				msg.what = SYSTEM_IMG_SHARE;
				handlerMsg.sendMessage(msg);
			}
		}
		
		
		public static String GetImagePhotoPath()
		{
			if(m_strPhotoPath.length()>0)
			{
				return m_strPhotoPath;
			}
			
			try
			{
				m_strPhotoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
				if(m_strPhotoPath.length()>0)
				{
					m_strPhotoPath += "/bkby_shared/";
					File myHomedir = new File(m_strPhotoPath);
					if (!myHomedir.exists())
					{
						//创建文件夹
						myHomedir.mkdir();
					}
					
					System.out.println("GetImagePhotoPath:strPath="+m_strPhotoPath+","+mainActivity.getApplicationInfo().packageName);
				}
				else
				{
					m_strPhotoPath = "/data/data/"+mainActivity.getApplicationInfo().packageName+"/";
					System.out.println("GetImagePhotoPath find sd card resPath,strPath="+m_strPhotoPath);
				}
			} 
			catch(Exception e)
			{
				System.out.println("GetImagePhotoPath:Exception="+e.getMessage());
			}
			
			return m_strPhotoPath ;	
		}
		public static String m_strPhotoPath="";
		
	    public static String getFilePathFromContentUri(Uri contentUri,ContentResolver contentResolver) {
	        String filePath;
	        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

	        Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null, null);

	        cursor.moveToFirst();

	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        filePath = cursor.getString(columnIndex);
	        cursor.close();
	        return filePath;
	    }
		
		public static String SendImageToSysPhoto(String strImgPath,String strName)
		{
			System.out.println("SendImageToSysPhoto:"+"strImgPath="+strImgPath+";strName="+strName);
			String retPath = "";
			try
			{
				String insertImage = MediaStore.Images.Media.insertImage(mainActivity.getContentResolver(), strImgPath, strName, null);
				// The gallery answers null when it refuses the image; the path is then "".
				if (insertImage == null)
				{
					return retPath;
				}
				
				Uri url = Uri.parse(insertImage);
				
				retPath = getFilePathFromContentUri(url,mainActivity.getContentResolver());
			
			} catch (FileNotFoundException e)
			{
				retPath = "";
				e.printStackTrace();
			}
			return retPath;
		}

		public static void SystemGameImgShare()
		{
			System.out.println("SystemGameImgShare "+iSystemShareType+" "+strSystemShareImgName);
			File file = new File(strSystemShareImgName);
	        if(file.isFile() && file.exists())
	        {
				if(!isAvilible(mainActivity.getApplicationContext(), "com.tencent.mm")){
		            Toast.makeText(mainActivity.getApplicationContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
		            return;
		        }

			    Intent shareIntent = new Intent();
			    shareIntent.setAction(Intent.ACTION_SEND);
			    if(iSystemShareType==2)
			    {
			    	shareIntent.setComponent(new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI"));
			    }
			    else
			    {
			    	shareIntent.setComponent(new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI"));
			    }
			    
			    shareIntent.setType("image/*");
			    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			    shareIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			    mainActivity.startActivity(shareIntent);
	        }
	        else
	        {
	        	Toast.makeText(mainActivity.getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
	        }
		}
		
		public static boolean isAvilible(Context context, String packageName){
			  final PackageManager packageManager = context.getPackageManager();
			  List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
			  if(pinfo != null){
			   for(int i = 0; i < pinfo.size(); i++){
			    String pn = pinfo.get(i).packageName;
			    if(pn.equals(packageName)){
			     return true;
			    }
			   }
			  }
			  return false;
			}
		
		public static String CanOpenApp(String strPkgId)
		{
			PackageInfo packageInfo = null;

			try {
				packageInfo = mainActivity.getPackageManager().getPackageInfo(strPkgId, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if(packageInfo ==null)
			{
				return "0";
			}
			
			return "1";
		}
		
		private static int g_iLastOpenGameID= 0;
		private static int  g_iLastUserID= 0;
		private static String m_strLastUserName = "";
		public static String OpenApp(String strUrl,String strActivityName,String strUserName,String strPassword,String szUserLoginData)
		{
			boolean bNeedKill = strUrl.equals("com.pelranor.lobby");
			if(!strUserName.equals(m_strLastUserName))
			{
				bNeedKill = true;
			}
			int iGameID = 0;
			int iUserID = 0;
			int iDataLen = szUserLoginData.length();
			int iBegin = 0;
			// 登录数据中按小端字节序存放游戏ID和用户ID的十六进制串
			if(iDataLen>iBegin+7)
			{
				StringBuffer sb = new StringBuffer();
				for(int i=iBegin+6;i>=iBegin;i-=2) 
				{    
					sb.append(szUserLoginData.substring(i, i + 2));
				} 
	            int iTmpGameID = Integer.parseInt(sb.toString(), 16); 
	            int iTmpUserID = 0;
	            if(szUserLoginData.length()>=24)
	            {
	            	StringBuffer sbTmp = new StringBuffer();
					for(int i=iBegin+6+16;i>=iBegin+16;i-=2) 
					{    
						sbTmp.append(szUserLoginData.substring(i, i + 2));
					} 
					iTmpUserID = Integer.parseInt(sbTmp.toString(), 16); 
	            }
	            if(g_iLastOpenGameID !=iTmpGameID || g_iLastUserID != iTmpUserID)
        		{
        			bNeedKill = true;
        		}
	            iGameID = iTmpGameID;
	            iUserID = iTmpUserID;
	        }
			System.out.println("g_iLastOpenGameID:"+g_iLastOpenGameID+",iGameID="+iGameID+",g_iLastUserID="+g_iLastUserID+",iUserID="+iUserID+",m_strLastUserName="+m_strLastUserName+",strUserName="+strUserName+",bNeedKill="+bNeedKill);
			if(bNeedKill)
			{
				ActivityManager activityManger = (ActivityManager)mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> list = activityManger.getRunningAppProcesses();
				
				for(ActivityManager.RunningAppProcessInfo ProcessInfo:list)
				{
					if(ProcessInfo.processName.equals(strUrl))
					{
						System.out.println("11"+"processName: "+ProcessInfo.processName);
						android.os.Process.killProcess(ProcessInfo.pid); 
					    if(Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
					    {
					    	activityManger.restartPackage(ProcessInfo.processName);
					    }
					    else
					    {
					    	activityManger.killBackgroundProcesses(ProcessInfo.processName);
					    }
					}
				}
			}
			
			
			System.out.println("strUrl:"+strUrl);
			System.out.println("strActivityName:"+strActivityName);
			System.out.println("strUserName:"+strUserName);
			System.out.println("szUserLoginData:"+szUserLoginData);
			Intent intent = new Intent();  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName(strUrl, strActivityName));  
			intent.setAction(Intent.ACTION_SEND);
			if(strUserName.length()>0)
			{
				intent.putExtra("userName", strUserName);  
				intent.putExtra("password", strPassword);
			}
			
			if(szUserLoginData.length() > 0)
			{
				if(strUrl.equalsIgnoreCase("air.com.pelranor.crazyhammer"))
				{
					System.out.println("-------------intent.setData---------------");
					intent.setData(Uri.parse(szUserLoginData));
				}
				else
				{
					intent.putExtra("dateUser", szUserLoginData);
					intent.setType("text/plain");
				}
				
			}
			

			List<ResolveInfo> list = mainActivity.getPackageManager().queryIntentActivities(intent, 0);  
	        boolean  isInstalled = false; 
	        if(list.size() > 0)
	        {
	        	isInstalled = true;
	        }
	        
	        if(isInstalled)
	        {
	        	mainActivity.startActivity(intent);
	        	
	          	g_iLastOpenGameID= iGameID;
	          	g_iLastUserID = iUserID;
	          	m_strLastUserName = strUserName;
	          	return "1";
	        }
	        else
	        {
	        	// 如果活动不存在，打开平台主界面
	        	if(strActivityName.equalsIgnoreCase("com.pelranor.lobby.lobby"))
	        	{
	        		return "0";
	        	}
	        	return OpenApp(strUrl, "com.pelranor.lobby.lobby", strUserName, strPassword, szUserLoginData);
	        }
		}
		
		
		public static native void nativeCallbackYiDongVacResult(int iRet,String strMsg);
		
		public static native void nativeCallbackDianXinTianYiVacResult(String strRet,String strOrderId,String strCarrierOrder,String strPrice);

		static String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
		
		public static void YiDongVac(String strShopId,String strCodeId,String strCPparam,String strPhoneInfo)
		{
			BroadcastReceiver sendMessage = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					switch (getResultCode())
					{
						case Activity.RESULT_OK:
							nativeCallbackYiDongVacResult(0,"订单已提交，充值成功后会通过短信提示，请注意查收");
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
							nativeCallbackYiDongVacResult(1,"短信发送失败");
							break;
						case SmsManager.RESULT_ERROR_RADIO_OFF:
							nativeCallbackYiDongVacResult(1,"短信发送失败");
							break;
						case SmsManager.RESULT_ERROR_NULL_PDU:
							nativeCallbackYiDongVacResult(1,"短信发送失败");
							break;
						default:
							nativeCallbackYiDongVacResult(1,"短信发送失败");
							break;
					}
					mainActivity.unregisterReceiver(this);
				}
			};
			//广播当短信被对方收到后
			BroadcastReceiver receiverMessage = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					mainActivity.unregisterReceiver(this);
				}
			};
			//注册短信发送的广播
			mainActivity.registerReceiver(sendMessage, new IntentFilter(SENT_SMS_ACTION));
			mainActivity.registerReceiver(receiverMessage, new IntentFilter(DELIVERED_SMS_ACTION));
			//短信发送状态
			Intent sentIntent = new Intent(SENT_SMS_ACTION);
			PendingIntent.getBroadcast(mainActivity, 0, sentIntent, 0);
			//短信送达状态
			Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
			PendingIntent.getBroadcast(mainActivity, 0, deliverIntent, 0);
			//获得系统的短信管理器
			SmsManager smsManager = SmsManager.getDefault();
			//拆分短信内容（手机短信长度限制）
			String msg = "12" + strShopId + strCodeId + strCPparam + "1121000000000000000000" + strPhoneInfo;
			List<String> divideContents = smsManager.divideMessage(msg);
			for (String text : divideContents)
			{
			}
		}
		public static void YiDongMMVac(String strProductNO,String strCpParam)
		{
			
		}
		public static void DianXinTianYiVac(String strAdverCode,String strTransIdCliAppId,String strPhoneInfo)
		{
			
		}
		
		public static void LianTongVac(String strReserved,String strAppPackageName,String strPhoneInfo,String strDgReserved,String strChargeCode,
				String strFee,String strFlag,String strProdCode,String strCpParam)
		{
			
		}
		

		
		
		public static String GetDevicePower()
		{
			BroadcastReceiver batteryLevelRcvr = new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	                context.unregisterReceiver(this);
	                int rawlevel = intent.getIntExtra("level", -1);
	                int scale = intent.getIntExtra("scale", -1);
	                if (rawlevel >= 0 && scale > 0) {
	                    int level = (rawlevel * 100) / scale;
	                    System.out.println("level: "+level);
	                    iLevel =level;
	                }

	            }
	        };
	        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	        mainActivity.registerReceiver(batteryLevelRcvr, batteryFilter);
	        
	        return String.valueOf(iLevel);
		}
		
		public static int iLevel = -1;
		 private static void InstallAppLow7(String strUrl)
	    {
	    	File file = new File(strUrl);
		    if(file.exists())
		    {
		    	String[] strChmodArray = new String[3];
		    	strChmodArray[0] = "chmod";
		    	strChmodArray[1] = "777";
		    	strChmodArray[2] = strUrl;
		    	GlobalMethod.exec(strChmodArray);
		    	
		    	Intent intent = new Intent();  
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				intent.setAction(Intent.ACTION_VIEW);  
				Uri uri =  Uri.fromFile(file);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");  
				System.out.println("InstallGame uri="+uri);
				
				mainActivity.startActivity(intent);
		    }
		    else
		    {
		    	CoutionDlgMsg.ShowCoutionDlg("错误","安装文件不存在","确定");
		    }
	    }
		 
		private static boolean isHasInstallPermissionWithO(Context context) 
		{
		    if (context == null) {
		        return false;
		    }

		    return context.getPackageManager().canRequestPackageInstalls();
		}
		
		 private static void InstallAppV7(String strUrl)
		 {
		    	File file = new File(strUrl);
			    if(file.exists())
			    {
			    	Uri uri = ShareFileHelper.adaptorUriFromFile(mainActivity, file);
			    	InstallPermissionSettingActivity.ReqInstallApk(mainActivity, uri, false);		    	
			    }
			    else
			    {
			    	CoutionDlgMsg.ShowCoutionDlg("错误","安装文件不存在","确定");
			    }
		 }
		 
 		public static void InstallApp(String strUrl)
		{
			try
			{
				if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					InstallAppV7(strUrl);
				}
				else
				{	
					InstallAppLow7(strUrl);
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return;
		}
 		
 		
 		private static boolean openUrlAndroidBlow8(String strUrl)
 		{
 			try
 			{
 				Intent intent = new Intent();
 				intent.setAction(Intent.ACTION_VIEW); 
 				Uri content_url = Uri.parse(strUrl);
				intent.setData(content_url); 
 				intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
				mainActivity.startActivity(intent);
				return true;
 			}
 			catch(Exception e)
 			{
 				e.printStackTrace();
 				return false;
 			}
 		}
 		
 		private static boolean openUrlAndroid8(String strUrl)
 		{
 			try
 			{
 				Intent intent = new Intent();
 				intent.setAction(Intent.ACTION_VIEW); 
 				Uri content_url = Uri.parse(strUrl);
				intent.setData(content_url); 
				intent.setClassName("org.chromium.webview_shell", "org.chromium.webview_shell.WebViewBrowserActivity");
				mainActivity.startActivity(intent);
				return true;
 			}
 			catch(Exception e)
 			{
 				e.printStackTrace();
 				return false;
 			}
 		}

		public static String JavaWillStartApkUpdate(String strUrl){
			System.out.println("JavaWillStartApkUpdate:" + strUrl);
			return "0";
		}
			
		public static void StartApkUpdate(String strUrl)
		{		
			boolean bOpened;
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				bOpened = openUrlAndroid8(strUrl);
			}
			else
			{	
				bOpened = openUrlAndroidBlow8(strUrl);
			}
			// 指定浏览器打开失败时交给系统处理
			if (!bOpened) {
				try
				{
					Uri uri = Uri.parse(strUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					mainActivity.startActivity(it);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}		 	
		
		
 		public static void OpenBrowser(String strUrl)
 		{
 			try
 			{
 				Intent intent = new Intent();
 				intent.setAction(Intent.ACTION_VIEW); 
 				Uri content_url = Uri.parse(strUrl);
				intent.setData(content_url); 
 				intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
				mainActivity.startActivity(intent);
 			}
 			catch(Exception e)
 			{
 		        Uri uri = Uri.parse(strUrl);
 		        Intent it = new Intent(Intent.ACTION_VIEW, uri);
 		        mainActivity.startActivity(it);
 			}
 		}
		
		
		public static String GetIMSI()
		{
          TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
	    	
	    	if(tm == null)
	    	{
	    		return "null";
	    	}
			String strIMSI=null;
	     	
	     	try 
	     	{
	     		PermissionApi.getInstance().checkPermission(Manifest.permission.READ_PHONE_STATE, false);
	     		strIMSI=tm.getSubscriberId();
	     	} 
	     	catch (Exception e) 
	     	{
	     		e.printStackTrace();
			}
	     	
	     	
	     	if(strIMSI==null)
	     	{
	     		strIMSI="null";
	     	}
	     	System.out.println("GetIMSI  "+strIMSI);
	     	return strIMSI;
		}

		
		public static String GetAppVersionRt(String strUrl)
		{
			return GlobalMethod.GetAppVersion(mainActivity, strUrl);
		}
		

		
		public static String GetAppVersionCode(String strUrl)
		{
			PackageInfo packageInfo = null;

			try {
				packageInfo = mainActivity.getPackageManager().getPackageInfo(strUrl, 0);
			}
			catch (Exception e)
			{
			}
			if(packageInfo !=null)
			{
				return "" + packageInfo.versionCode;
			}
			
			return "1";
		}
		
		public static String GetContactInfo()
		{
			ContentResolver resolver = mainActivity.getContentResolver();
			if(resolver == null)
			{
				return "null";
			}
			
			List<ContactInfo> contactList = new ArrayList<ContactInfo>();
			Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if(cursor == null || !cursor.moveToFirst())
			{
				return "null";
			}
			
			int nameIndex = cursor.getColumnIndex("display_name");
			int idIndex = cursor.getColumnIndex("_id");
			do
			{
				String strName = cursor.getString(nameIndex);
				if(strName == null || strName.length() == 0)
				{
					continue;
				}
				
				// '^'和'#'用作结果的分隔符
				strName = strName.replace('^', '-').replace('#', '-');
				if(strName.length() > 7)
				{
					strName = strName.substring(0, 7) + "..";
				}
				
				String strContactId = cursor.getString(idIndex);
				Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						"contact_id = " + strContactId, null, null);
				if(phoneCursor != null)
				{
					if(phoneCursor.moveToFirst())
					{
						do
						{
							String strPhone = CheckPhoneNum(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
							if(strPhone != null)
							{
								ContactInfo info = new ContactInfo();
								info.strName = strName;
								info.strPhone = strPhone;
								info.iFromType = 0;
								contactList.add(info);
							}
						}
						while(phoneCursor.moveToNext());
					}
					phoneCursor.close();
				}
			}
			while(cursor.moveToNext());
			cursor.close();
			
			Collections.sort(contactList, new Mycomparator());
			String strResult = "";
			for(int i = 0; i < contactList.size(); i++)
			{
				ContactInfo info = contactList.get(i);
				strResult = strResult + info.strName + "^" + info.strPhone + "#";
			}
			return strResult;
		}
		
		// 规范化为11位以1开头的手机号，不合法时返回null
		private static String CheckPhoneNum(String strPhone)
		{
			if(strPhone == null)
			{
				return null;
			}
			if(strPhone.length() < 11)
			{
				return null;
			}
			
			String strNum = strPhone.replaceAll(" ", "").replaceAll("-", "");
			if(strNum.length() == 14)
			{
				strNum = strNum.substring(3);
			}
			else if(strNum.length() == 16)
			{
				strNum = strNum.substring(5);
			}
			
			if(strNum.length() != 11)
			{
				return null;
			}
			if(!strNum.substring(0, 1).equals("1"))
			{
				return null;
			}
			for(int i = 0; i < strNum.length(); i++)
			{
				if(!Character.isDigit(strNum.charAt(i)))
				{
					return null;
				}
			}
			return strNum;
		}
		
		
	    public static void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
	    	if(resultCode != Activity.RESULT_OK)
	    		return;
	    	if(requestCode == 1)
	    	{
	    		try (InputStream in = mainActivity.getContentResolver().openInputStream(data.getData());
	    			FileOutputStream out = new FileOutputStream(GetSDResPath() + "tmp.jpg"))
	    		{
	    			byte[] buffer = new byte[4096];
	    			for(int n; (n = in.read(buffer)) > 0; )
	    				out.write(buffer, 0, n);
	    		}
	    		catch (IOException e)
	    		{
	    			e.printStackTrace();
	    			return;
	    		}
	    		nativeCallBackImageTake(1);
	    	}
	    	else if(requestCode == 2)
	    	{
	    		nativeCallBackImageTake(2);
	    	}
	    }
	
	
	static class GCMsgHandler extends Handler
	{
		WeakReference<Cocos2dxActivity> mActivity; 
		GCMsgHandler(Cocos2dxActivity activity)
		{
			mActivity = new WeakReference<Cocos2dxActivity>(activity); 
		}

		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what) 
			{ 
				case SHOW_COUTION_DLG_MSG:
				{
					final CoutionDlgMsg dlgMsg = (CoutionDlgMsg) msg.obj;
					AlertDialog dialog = new AlertDialog.Builder(mainActivity).setTitle(dlgMsg.strTitle)
								.setMessage(dlgMsg.strMsg)
								.setPositiveButton(dlgMsg.strBtnConfirm, null)
								.create(); 
					
					//点击对话框外部不关闭
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
				break;
			
				case GAME_EXIT_MSG:
				{
					System.out.println("here exit");
					mainActivity.finish();
					
					android.os.Process.killProcess(android.os.Process.myPid()); 
				    ActivityManager activityManger = (ActivityManager)mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
				    
				    if(Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
				    {
				    	activityManger.restartPackage(GetSelfPackageName());
				    }
				    else
				    {
				    	activityManger.killBackgroundProcesses(GetSelfPackageName());
				    }

				}
				break;
				
				
				case OPEN_APPLICATION_MSG:
				{
					try
					{
						Log.d("LUA", "OPEN_APPLICATION_MSG1:" + msg.obj);
						String[] aParam = ((String)msg.obj).split(";");
						String strUrl = aParam[0];
						String strActivityName= aParam[1];
						String strUrlBrowser=aParam[2];
						Log.d("LUA", "OPEN_APPLICATION_MSG2:" + strUrl + "," + strActivityName + "," + strUrlBrowser);
						if(CanOpenApp(strUrl).equalsIgnoreCase("1"))
						{
							Log.d("LUA", "CanOpenApp:" + strUrl);
							OpenApp(strUrl, strActivityName,"0","0","1");
						}
						else
						{
							Log.d("LUA", "OpenBrowser:" + strUrlBrowser);
							OpenBrowser(strUrlBrowser); 
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
				
				case WEB_VIEW_QUIT_MSG:
				case WEB_VIEW_ACTIVITY_STOP:
				case WEB_VIEW_ACTIVITY_START:
				break;
				
	
				case WEB_DIALOG_QUIT_MSG:
				{
					nativeWebViewClose();
				}
				break;
				
				case SHOW_TIPS_MSG:
				{
					String strText = (String)msg.obj;
					Toast toast = Toast.makeText(mainActivity, strText, Toast.LENGTH_LONG);
					toast.show();
				}
				break;
				case WEB_VIEW_PARAM:
				{
					String strText = (String)msg.obj;
					nativeCallBackWebViewReturnParam(strText);
				}
				break;
				case TAKE_IMAGE_MSG:
				{
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file =  new File(AndroidApi.GetSDResPath()+"tmp.jpg");
					if(file.exists())
					{
						file.delete();
					}
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					mainActivity.startActivityForResult(cameraIntent, 2);
				}
				break;
				
				case CHOSE_IMAGE_MSG:
				{
					Intent pickImageIntent = new Intent(Intent.ACTION_PICK,null); 
				 pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				 mainActivity.startActivityForResult(pickImageIntent,1);
				}
				break;
				case SYSTEM_IMG_SHARE:
				{
					SystemGameImgShare();
					iSystemShareType = -1;
					strSystemShareImgName = "";
				}
				break;
			}
		} 
	}
    public static native void nativeSendSetUserNameAndPwdReq(String strUser, String strPassword);
    public static native void nativeCallBackKeyboardChanged(int hasKeyBoard,int iHeight);
    public static native boolean nativeCallBackKeyDown(int iKeyCode,int iParam);
    public static native void nativeCallBackIntentMsg(String strAction,String strKey1,String strKey2);
    public static native void nativeCallBackWebViewReturnParam(String strParam);
    public static native void nativeCallBackImageTake(int iType);
    public static native void nativeWebViewClose();
    public static native void nativeSendShareLogByPlatformType(int iPlatformType, int iShareType);
	public static native void nativeCallBackLaiyifenLoginOk(String strUserName,String strNINum);
	public static native void nativeSendUserData(String dataUser);
	public static native void nativeCallBackVacResult(int mVacRet,String strChannelMsg,String strMsg);
	
    
    public static void SetInputString(String strText)
    {
    	mainActivity.getGLSurfaceView().SetInputString(strText);
    }
    

    
    // 获取图片资源
    public static void GetImageFromLocal(String params)
	{
		Message msg =new Message();
		msg.what = CHOSE_IMAGE_MSG;
		handlerMsg.sendMessage(msg);
    }
    
    public static void GetImageFromCamera(String params)
	{
		Message msg =new Message();
		msg.what = TAKE_IMAGE_MSG;
		handlerMsg.sendMessage(msg);
    }
    
    public static void StartLaiyifenLogin(String params)
	{
		Message msg =new Message();
		msg.what = SHOW_LYF_LOGIN;
		handlerMsg.sendMessage(msg);
    }
    
    public static void StartLaiYiFenVac(String params)
	{
		Message msg =new Message();
		msg.what = SHOW_LYF_VAC;
		handlerMsg.sendMessage(msg);
    }
	public static String InstallExtraPatch(String strOldPkg,String strFilePath)
	{
		return "0";
	}
    
    public static void AlixPayReq(String strJsonInfo,String strCallBack,String strProductName,String strBody,String strPrice,String strOrder)
    {
    }
    
    public static void YinLianPayReq(String strCB)
    {
    }
    public static final int LYF_VAC_FAIL = 0;
    public static final int LYF_VAC_SUCCESS = 1;
    
    public static void IniAndroidApi(Cocos2dxActivity activity)
	{
    	mainActivity=activity;
    	PermissionApi.init(activity);
    	
    	handlerMsg = new GCMsgHandler(mainActivity);
    	
    	GetSDResPath();
    	
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
    
    private static String getAvailMemory() {// 获取android当前可用内存大小
    	ActivityManager am = (ActivityManager)mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    	am.getMemoryInfo(mi);

    	return Formatter.formatFileSize(mainActivity, mi.availMem);// 将获取的内存大小规格化
    }
    
    //检测当前手机是否有刘海屏
    public static String CheckScreenLiuHai(){
		return AndroidLiuHai.GetLiuHai(mainActivity);
	}

    public static  String getScreenNotch(String symbolIdx){
    	return AndroidLiuHai.getScreenNotch(symbolIdx, mainActivity);
    }

	public static Cocos2dxActivity mainActivity;
	public static Handler handlerMsg;			//用于消息传递
	
	public static String strStaticTransParam = "";
    public static int iSystemShareType = -1;
	public static String strSystemShareImgName = "";

}
