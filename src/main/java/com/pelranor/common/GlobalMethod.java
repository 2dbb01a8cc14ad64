/*
 * Static helpers for an Android app with a Cocos2d-x layer. They cover launcher lookup, nickname
 * checks, choosing a writable storage path, a shared progress dialog, manifest meta-data,
 * foreground and network state, thumbnails, carrier detection from the SIM subscriber ID, version
 * queries, default SharedPreferences, running a process, form POST requests, MD5 hex and random
 * strings. Some results are cached in static fields on first success: the launch activity name,
 * the storage path, the carrier type and the preferences instance. Later calls return the cache
 * without asking the platform again. md5 builds on encodeHex and DIGITS, and CheckNetStatus
 * depends on the exact "NO NETWORK" string returned by GetNetStatusName.
 */
package com.pelranor.common;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.pelranor.byol.PokerConf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GlobalMethod {
	/**
	 * Null means not resolved yet; a failed lookup leaves it null, so the package query is
	 * repeated on every later call until an activity is found.
	 */
	public static String m_strLaunchActivityName=null;

	public static String GetLaunchActivityName(Context context)
	{
			if (m_strLaunchActivityName != null)	return m_strLaunchActivityName;
			Intent intent = new Intent(Intent.ACTION_MAIN);

			intent.setPackage(context.getPackageName());
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager pm = context.getPackageManager();
			// Only MAIN/LAUNCHER activities of this package are queried, and the first entry
			// PackageManager returns is taken as the launch activity.
			List<ResolveInfo> resListInfo = pm.queryIntentActivities(intent, 0);
			if (resListInfo.size() >0 )
			{
				m_strLaunchActivityName = resListInfo.get(0).activityInfo.name;
				System.out.println("add short cut  class name "+ m_strLaunchActivityName );
				return m_strLaunchActivityName;
			}
			return null;

	}

	public static boolean CheckNickNameCorrect(String strNickName)
	{
		// matches() needs the whole string to fit, so total length is 2 to 10; two characters from
		// U+4E00–U+9FA5 followed by "ab_12" pass, while a name starting with a letter or longer
		// than 10 fails.
		Pattern pat = Pattern.compile("^[\u4e00-\u9fa5][\u4e00-\u9fa5][\u4e00-\u9fa5A-Za-z0-9\\_]{0,8}$"); //前两个字符必须是汉字，其后最多8个汉字、英文字母、数字或下划线
		Matcher mat = pat.matcher(strNickName);
		if (mat.matches())
			return true;
		else
			return false;
	}


	/**
	 * Shared by showProgressDialog and dismissProgressDialog; only one dialog exists at a time.
	 */
	private static ProgressDialog mProgressDialog;



	/**
	 * Reads the mobile data flag through the getMobileDataEnabled method found by reflection and
	 * turns it on only when it is off; returns true only when it switched data on, false when
	 * already on or when any reflective step throws.
	 */
	public static final boolean setMobileNetEnable(Context context) {
		final ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try{
			Class<?> conMgrClass = conMgr.getClass();
			Method method = conMgrClass.getMethod("getMobileDataEnabled");
			Boolean bool = (Boolean)method.invoke(conMgr);
			if(!bool){
				method = conMgrClass.getMethod("setMobileDataEnabled", boolean.class);
				method.invoke(conMgr, true);
				return true;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	/**
	 * -1 means not detected; GetNetWorkOperator only reuses values above 0, so a stored 0 causes
	 * detection to run again.
	 */
	public static int g_iNetWorkOperator=-1;//运营商类型
	/**
	 * Empty means unresolved; once non-empty it is returned as-is for the rest of the process.
	 */
	public static String m_strSdPath = "";
	public static String GetSDResPath(Context context) {
		if (m_strSdPath.length() > 0)
			return m_strSdPath;

		try {

			PermissionApi.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,true);
			// Fallback result, kept unless the external storage probe below succeeds.
			m_strSdPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String strPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/pelranor_bydrqp/" ;
				File filePath = new File(strPath);
				if (!filePath.exists() && !filePath.mkdirs()) {
					System.out.println("GetSDResPath:strPath=" + strPath
							+ "  mkdirs---- error");
				}
				System.out.println("GetSDResPath:strPath=" + strPath + ","
						+ context.getPackageName());
				// 通过创建或删除测试目录确认外部存储可写
				String strCheckPath = strPath + "/validwr/";
				filePath = new File(strCheckPath);
				// The probe directory is toggled: if present it is deleted and success means it is
				// gone, otherwise it is created and success means it exists; either way the
				// external path is only adopted when the filesystem change actually took effect.
				if (filePath.exists()) {
					filePath.delete();
					if (!filePath.exists())
						m_strSdPath = strPath;
				} else {
					filePath.mkdir();
					if (filePath.exists())
						m_strSdPath = strPath;
				}

			}
			else
				System.out.println("GetSDResPath:not find sd card resPath,strPath=" + m_strSdPath );

		} catch (Exception e) {
			// On an exception the method returns whatever m_strSdPath held at that point, possibly
			// the Cocos2d-x fallback already assigned.
			System.out.println("GetSDResPath:Exception=" + e.getMessage());
		}
		return m_strSdPath;
	}

	/**
	 * Same cached path as GetSDResPath; the package is not used to vary it.
	 */
	public static String GetSDResPathByPackageId(Context context) {
		return GetSDResPath(context);
	}

	/**
	 * 显示进度对话框
	 **/
	public static void showProgressDialog(Context context, String msg) {
		// A single dialog is shared until it is dismissed; calls while it exists only change its
		// message, and the next call after a dismiss builds it again with the Context it is given.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(msg);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/** 关闭进度对画框 **/
	public static void dismissProgressDialog() {
		// Clearing the field after dismiss makes the next showProgressDialog build a new dialog
		// with the Context it receives.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Returns "" for null arguments, a missing package, no meta-data bundle, or a key that is
	 * absent or not a String (Bundle.getString gives null then).
	 */
	public static String getMetaStringValue(Context context, String key) {
		if (context == null || key == null)
			return "";

		Bundle bundle = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null) {
				bundle = appInfo.metaData;
			}
			if (bundle == null) {
				return "";
			}
			String re = bundle.getString(key);
			if (re == null)
				return "";

			System.out.println("getMetaStringValue  re  " + re);

			return re;

		} catch (PackageManager.NameNotFoundException e) {
		}

		return "";

	}



	/**
	 * Returns 0 for null arguments, a missing package or bundle, and also when the key is absent
	 * or not an int, since Bundle.getInt defaults to 0.
	 */
	public static int getMetaIntValue(Context context, String key) {
		if (context == null || key == null)
			return 0;

		Bundle bundle = null;
		int re = 0;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				bundle = appInfo.metaData;
			}
			if (bundle != null) {
				re = bundle.getInt(key);
				System.out.println("getMetaIntValue  re  " + re);
				return re;
			}

		} catch (PackageManager.NameNotFoundException e) {
		}

		return re;

	}

	public static boolean CheckIfAppRun(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is inspected; the app counts as running only if that task's top
		// activity belongs to this package.
		List<RunningTaskInfo> list = am.getRunningTasks(1);

		if (list.size()>0)
		{
			if (list.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName()))
			{
					System.out.println("CheckIfAppRun run IMPORTANCE_FOREGROUND");
					return true;
			}
			System.out.println("CheckIfAppRun run IMPORTANCE_BACKGROUND "+list.get(0).topActivity.getPackageName());
		}
		System.out.println("CheckIfAppRun run IMPORTANCE_BACKGROUND");
		return false;

	}
	/**
	 * Scales to exactly 96x96 with separate factors per axis, so aspect ratio is not kept: 192x96
	 * uses 0.5 and 1.0, and 50x200 uses 1.92 and 0.48. A bitmap of at most 96 on both sides is
	 * returned as the same object.
	 */
	public static Bitmap createBitmapThumbnail(Bitmap bitmap) {
		// 获得原始大小
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = 96;
		int newHeight = 96;
		// 如果原始的尺寸小于缩略图的大小，就直接返回原始尺寸的图片，否则就乘以压缩比
		if (newWidth < width || newHeight < height) {
			// 缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);// 封装缩放参数
			return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		} else {
			return bitmap;
		}
	}

	/**
	 * Returns 1, 2 or 3 from the IMSI prefix, or 0 when telephony or the IMSI is unavailable;
	 * those early 0 returns skip the cache.
	 */
	public static int GetNetWorkOperator(Context context) {
		if (g_iNetWorkOperator > 0)
			return g_iNetWorkOperator;

		int iNetType = 0;
		// 返回移动网络运营商的名字(电信,移动,联通)
		String netAgentName = "未知移动运营商";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			System.out.println("读取SIM卡信息异常: telephonyManager=null");
			return 0;
		}
		// 获取IMSI：SIM 卡唯一识别码
		String IMSI = null;
		try {
			IMSI = telephonyManager.getSubscriberId();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (IMSI == null)
		{
			System.out.println("读取SIM卡信息异常: IMSI=null");
			return 0;
		}

		// 通过IMSI判断移动网络运营商的名字
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
				|| IMSI.startsWith("46007")) {
			netAgentName = "中国移动";
			iNetType = 1;
		} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
			netAgentName = "中国联通";
			iNetType = 2;
		} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
				|| IMSI.startsWith("20404")) {
			netAgentName = "中国电信";
			iNetType = 3;
		}
		System.out.println("当前手机卡网络运营商为: " + netAgentName +",iNetType="+iNetType+ " imsi:"+IMSI);



		// For an unknown prefix the asset config decides: a recharge_limit outside 1..3 forces
		// type 1, while a value of 1, 2 or 3 leaves the result at 0.
		if (iNetType == 0) {
			int iRechargeLimit = PokerConf.AssetsGetValueInt(context,
					"recharge_limit", "agent.txt");
			if (iRechargeLimit != 1 && iRechargeLimit != 2
					&& iRechargeLimit != 3)
			{
				iNetType = 1;
				System.out.println("找不到运营商类型: iRechargeLimit" + iRechargeLimit+",强制设置为移动卡");
			}
		}

		// A 0 stored here is not reused because the cache check needs a value above 0.
		g_iNetWorkOperator = iNetType;
		return iNetType;
	}

	public static String GetNetStatusName(Context context) {
		ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

		// Any connected network other than Wi-Fi, whatever its type, is reported as "3G/GPRS".
		if (networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				return "WIFI";
			else
				return "3G/GPRS";
		}
		return "NO NETWORK";
	}

	public static boolean CheckNetStatus(Context context) {
		String strNetStatus = GetNetStatusName(context);
		// Compares case-insensitively against GetNetStatusName's no-connection string; any other
		// result counts as connected.
		if (strNetStatus.equalsIgnoreCase("NO NETWORK"))
			return false;
		else
			return true;
	}

	/**
	 * Default preferences, created lazily from the Context of whichever getter or setter runs
	 * first and reused afterwards.
	 */
	static SharedPreferences spPush;



	public static String GetSelfAppVersion(Context context) {
		return GetAppVersion(context, context.getPackageName());
	}
	public static int GetSelfAppVersionInt(Context context) {
		return GetAppVersionInt(context, context.getPackageName());
	}

	public static String GetSelfAppVesionCode(Context context) {
		return GetAppVesionCode(context, context.getPackageName());
	}

	/**
	 * Falls back to "1" when the package is not found; a package without a version name yields
	 * null.
	 */
	public static String GetAppVersion(Context context, String strPack) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(strPack, 0);
			if (pi != null) {
				System.out.println("pi.versionName=" + pi.versionName);
				return pi.versionName;
			}
		} catch (Exception e) {

		}
		return "1";
	}

	/**
	 * versionCode is returned as a decimal string, or "1" when the package lookup fails.
	 */
	public static String GetAppVesionCode(Context context, String strPack) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(strPack, 0);
			if (pi != null) {
				return pi.versionCode+"";
			}
		} catch (Exception e) {

		}
		return "1";
	}

	public static int GetAppVersionInt(Context context, String strPack) {
		String strVer = GetAppVersion(context, strPack);
		// An empty or missing version name gives 0.
		if (strVer == null || strVer.length() == 0)
			return 0;

		// A name that is not a plain number, such as "1.2.3", also gives 0. The 0.001 is added
		// before truncation so that a float just under the intended value still lands on it,
		// e.g. 1.23 → 123.
		float fVer;
		try {
			fVer = Float.valueOf(strVer);
		} catch (NumberFormatException e) {
			return 0;
		}
		fVer += 0.001f;
		return (int) (fVer * 100);
	}


	public static int GetSharedPreferencesInt(Context context, String key) {
		try {
			if (spPush == null) {
				spPush = PreferenceManager.getDefaultSharedPreferences(context);
			}
			return spPush.getInt(key, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static void SetSharedPreferencesInt(Context context, String key,
			int value) {
		try {
			if (spPush == null) {
				spPush = PreferenceManager.getDefaultSharedPreferences(context);
			}

			Editor ePush = spPush.edit();
			ePush.putInt(key, value);
			// commit writes synchronously and blocks until the value is stored; failures are only
			// printed.
			ePush.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String GetSharedPreferencesStr(Context context, String key) {
		try {
			if (spPush == null) {
				spPush = PreferenceManager.getDefaultSharedPreferences(context);
			}
			return spPush.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void SetSharedPreferencesStr(Context context, String key,
			String value) {
		try {
			if (spPush == null) {
				spPush = PreferenceManager.getDefaultSharedPreferences(context);
			}

			Editor ePush = spPush.edit();
			ePush.putString(key, value);
			ePush.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the command and returns stderr, then a newline, then stdout, decoded with the platform
	 * default charset; returns "" if starting or reading fails.
	 */
	public static String exec(String[] command) {
		InputStream errStream = null;
		InputStream inStream = null;
		String re = "";
		Process p = null;

		try {
			ProcessBuilder pb = new ProcessBuilder(command);

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			p = pb.start();
			// 正常输出由另一线程同时读入，子进程不会因管道写满而阻塞
			final InputStream outStream = p.getInputStream();
			inStream = outStream;
			final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
			// stdout is collected on its own thread while this thread reads stderr, so a full pipe
			// on either stream cannot stall the child.
			Thread outReader = new Thread(new Runnable() {
				@Override
				public void run() {
					int c;
					try {
						while ((c = outStream.read()) != -1) {
							outBytes.write(c);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			outReader.start();
			// 先读错误输出
			errStream = p.getErrorStream();
			int b;
			while ((b = errStream.read()) != -1) {

				outputStream.write(b);
			}
			// The separator is always written, so output with empty stderr begins with "\n".
			outputStream.write('\n');
			// 再读正常输出
			outReader.join();
			outBytes.writeTo(outputStream);

			re = new String(outputStream.toByteArray());

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			try {
				if (errStream != null)
					errStream.close();
				if (inStream != null)
					inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The process is destroyed after its streams are closed; its exit code is never read.
			if (p != null)
				p.destroy();
		}
		return re;
	}

	/**
	 * Sends a POST with params form-encoded as UTF-8, or with no body when params is null. Returns
	 * the UTF-8 body only for status 200, otherwise null; any exception also gives null.
	 */
	public static String GetHttpInfo(String url,
			LinkedList<BasicNameValuePair> params) {
		String re = null;

		// A new client is built for each call, so no connections or cookies are shared between
		// requests.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost hppost = new HttpPost(url);

		try {
			if (params != null) {
				HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");// 实体
				hppost.setEntity(entity);
			}

			HttpResponse httpResp = httpClient.execute(hppost);
			if (httpResp.getStatusLine().getStatusCode() == 200) {

				re = EntityUtils.toString(httpResp.getEntity(), "utf-8");
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}

		return re;
	}

	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters; both checked exceptions
	 * are turned into IllegalStateException.
	 */
	public static String md5(String data) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(
					"System doesn't support MD5 algorithm.");
		}

		try {
			md.update(data.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(
					"System doesn't support your  EncodingException.");
		}

		byte[] bytes = md.digest();
		return new String(encodeHex(bytes));
	}

	/**
	 * Each byte becomes two characters, high nibble first; masking before the shift avoids sign
	 * extension, so byte -1 (0xFF) gives "ff" and 0x0A gives "0a".
	 */
	public static char[] encodeHex(byte[] data) {
		int l = data.length;

		// Output length is twice the input, e.g. 16 digest bytes give 32 characters.
		char[] out = new char[l << 1];

		// two characters form the hex value.
		for (int i = 0, j = 0; i < l; i++) {
			out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
			out[j++] = DIGITS[0x0F & data[i]];
		}

		return out;
	}

	/**
	 * Builds iLen characters drawn uniformly from the 36 digits and uppercase letters; iLen of 0
	 * or less gives "".
	 */
	public static String CreateRandString(int iLen) {
		String[] chars = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
				"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
				"Y", "Z" };

		Random rand = new Random();
		String strRand = "";
		int i = 0;
		while (i < iLen) {
			i++;
			int nRand = rand.nextInt(36);
			strRand += chars[nRand];
		}
		return strRand;
	}

}
