package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelranor.byol.PokerConf;

/**
 * Default SDK behaviour; channel subclasses override what they support. Most methods are no-ops or
 * return fixed values.
 */
public abstract class SdkLogicBase 
{

    /**
     * 查询是否有未完成订单
     * @param strChannel 聚合渠道
     * @param strApp 应用名
     * @param strUserID 第三方用户ID
     * @param strCpExt 设备码
     * @param strOptions 第三方类型
     * @return
     */
    public String getUnFinishedOrderStatus(String strChannel, String strApp, String strUserID, String strCpExt,String strOptions)
    {
    	// "0" reports no unfinished order.
    	return "0";
    }
    /**
     * 获取支付订单ID,在请求服务器订单前调用,用户创建在第三方上的订单后发送
     * @return 第三方订单ID
     */
    public String getOrderReqThirdId()
    {
    	// Returns the literal text "null", not a null reference, so callers get a non-null string.
    	return "null";
    }
    /**
     * 获取支付订单展示的渠道，在请求服务器订单前调用，用户创建在第三方上的订单后发送
     * @param iPayType 支付类型
     * @param fPayAmount 实际支付的金额
     * @return 支付订单展示的渠道描述
     */
    public String getOrderReqChargeSource(int iPayType, float fPayAmount)
    {
    	return "null";
    }
    
    /**
     * 登入SDK
     * @param strUserID
     * @param strUserName
     * @param strAccessToken
     * @param strOptions
     * @param strUserID2
     */
    public void sdkLogin(String strUserID, String strUserName, String strAccessToken, String strOptions,String strUserID2)
    {
    	System.out.println("@log SdkLogicBase:sdkLogin--");
    	// The default login reports success at once using the device MAC address and fixed
    	// placeholder values.
    	AndroidApiSdk.nativeCallBackSdkLogin(1,AndroidApi.GetMacAddr(),"1111","1111",0);
    }
    
    /**
     * 支付
     * @param iPayCode
     * @param strOrderId
     * @param strExtra
     * @param fPayPrice
     * @param iInFullType
     */
    public void sdkPay(int iPayCode,String strOrderId, String strExtra, float fPayPrice,int iInFullType)
    {
    	
    }

	/**
	 * sdk指令
	 * @param strCmd
	 * @param strParama
	 * @param strParamb
	 * @param strParamc
	 * @param strParamd
	 */
	public String sdkCommand(String strCmd,String strParama, String strParamb, String strParamc,String strParamd)
	{
		// "1" is returned for every command by default.
		return "1";
	}

	/**
	 * 是否要过要实名认证(能否启动测试服)
	 * @return
	 */
	public boolean IfGuestNeedLogin()
	{
		return false;
	}
	/**
	 * 关闭googlePay
	 */
	public void closeGooglePay(String strParama, String strParamb, String strParamc, String strParamd,String strParame)
	{

	}
	
	/**
	 * 必须账号登入的状态 0无需登入，1必须登入,2必须实名
	 * @return
	 */
	public int checkMustLoginStatus(boolean bForce)
	{
		// 0 means no login is required, matching the codes in the doc comment above.
		return 0;
	}

	public void Ini(Activity activity)
	{
 
	}

	public void onWindowFocusChanged(boolean hasFocus) {

	}

	public void onNewIntent(Intent intent) {

	}

	public void onRestart() {

	}

	public void onStart() {

	}

	public void onResume() {

	}

	public void onPause() {

	}

	public void onStop() {

	}

	public void onDestroy() {

	}

	public void onDestroyBeforeSuperDestroy() {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
	{
		
	}
	public static class RealNameCache
	{
		public int iResult = 0;
        public int iAge = 0;
        public int iRealName = 0;
        public int iUnrealnamePlay = 0;
	}
	static String strSDKCalledRealName =null;
	/**
	 * Read once from agent.txt and cached; defaults to "1", so it returns true unless the asset
	 * says otherwise.
	 */
	public static boolean IfSdkCalledRealName(Activity activity)
	{
		if(null== strSDKCalledRealName)
			strSDKCalledRealName = PokerConf.AssetsGetValueStr(activity, "sdk_called_realname", "agent.txt", "agent_info", "1");
		if(strSDKCalledRealName.equalsIgnoreCase("1"))
			return true;
		return  false;
	}
	
	public void sdkExtraCommond(String command,Bundle extras) { 	
	}
	
	/**回调支付结果*/
	public void callbackSdkPayResult(int nResult) {
	
	}
	public void callbackSdkRealname(int nResult) {
		
	}
    /**
     * 实名认证，默认直接回调结果
     * @param strMsg
     * @param strParm1
     * @param strParm2
     * @param strParm3
     * @param strParm4
     */
    public void sdkRealName(String strMsg,String strParm1,String strParm2,String strParm3,String strParm4)
    {
		 System.out.println("@log sdkRealName default");
		 // The default real-name check calls straight back to native code with fixed values and
		 // shows no UI.
		 AndroidApiSdk.nativeCallbackRealName(100,-1,0, 0);
    }
}
