/*
 * Bridges the host activity, one shared SdkLogic instance and native code through static methods.
 * Ini stores the activity, reads the agent and payment settings from assets and creates the
 * handler. Login and pay requests are wrapped in ParamInfo and posted to handlerMsg, so the real
 * work runs on the handler's thread. A payment moves from sdkPay to handleSdkPayMsg, which picks
 * the channel, then to handleInnerPayMsg, which fetches an order id on a worker thread.
 * handleOLPayMsg dispatches on that reply, and CallBackPayReuslt reports the result. All of these
 * steps share the static fields, so Ini must run first, and a new sdkPay call overwrites the state
 * of the one before it.
 */
package com.pelranor.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.pelranor.byol.PokerConf;
import com.pelranor.sdk.SdkLogic;
import com.pelranor.speak.AndroidApiSpeak;

//call back api

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class AndroidApiSdk
{
	
	/**
	 * Channel ids are compared with m_iInFullType. When THIRD_PAY_TYPE is the configured
	 * third-party type, the actual channel comes from the user's choice or from the last channel
	 * that succeeded.
	 */
	public static final int INFULL_TYPE_WEB	= 10000000;
	public static final int INFULL_TYPE_YEEPAY = 11054;
	public static final int INFULL_TYPE_WX = 39;
	public static final int INFULL_TYPE_ZFB = 53;
	public static final int THIRD_PAY_TYPE = 99999999;
	
	/**
	 * Set in Ini from agent.txt, where 0 means not configured. handleSdkPayMsg fails with -3 when
	 * both m_iSmsInfullType and m_iThirdInfullType are 0.
	 */
	public static int m_iSmsInfullType = 0;
    public static int m_iThirdInfullType = 0;
    /**
     * Channel of the payment in progress. sdkPay resets it and handleSdkPayMsg sets it;
     * handleInnerPayMsg or ThirdPaymentDlgOnBtnPay may then replace it.
     */
    public static int m_iInFullType = 0;	
    public static final int INNER_PAY_MSG=160;
    public static final int USER_AGREEMENT=162;
	
	public static  int		m_iAgentID = 0;
	/**
	 * Any value shorter than 5 characters is treated as no app id, both in handleInnerPayMsg and
	 * in showThirdPayDialog.
	 */
	public static String m_strWXAppId = "";
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that runs Ini, so Ini
	 * must run on a thread with a looper. Worker threads post here, so dialogs and SdkLogic calls
	 * run on that thread.
	 */
	static class SdkMsgHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==SDK_LOGIN_MSG)
			{
				handleLoginMsg(msg);
			}else if(msg.what==SDK_PAY_MSG)
			{
				handleSdkPayMsg(msg);
			}else if(msg.what==INNER_PAY_MSG) //内部计费
			{
				handleInnerPayMsg(msg);
			}else if(msg.what==OL_PAY_MSG) //在线订单号获取成功,分发至各个渠道
			{
				// For OL_PAY_MSG, obj is the raw reply string produced on the order-id worker
				// thread.
				String strOrderId = (String)msg.obj;
				handleOLPayMsg(strOrderId);
			}
			super.handleMessage(msg);
		}
	}
	public static final int SDK_LOGIN_MSG=1;
	public static final int SDK_PAY_MSG=2;
	/**
	 * Created when the class loads. Ini must call its Ini before any lifecycle method or request
	 * reaches it.
	 */
	public static SdkLogic m_pSdkLogic=new SdkLogic();
	public static AppCompatActivity  m_MainContext=null;
    public static Handler handlerMsg=null;
    /**
     * Holds 24 until Ini reads the real SDK level. sdkCommand returns it for
     * "get_android_head_version".
     */
    public static int currentapiVersion = 24;
	
	
	/**
	 * Stores the context before m_pSdkLogic.Ini and the config reads, which both need it. It also
	 * creates handlerMsg, so sdkLogin and sdkPay depend on Ini having run.
	 */
	public static void Ini(AppCompatActivity MainContext)
	{
		m_MainContext=MainContext;
		currentapiVersion = Build.VERSION.SDK_INT;
		System.out.println("currentapiVersion="+currentapiVersion+",23?24");
		
		m_pSdkLogic.Ini(m_MainContext);
		handlerMsg=new SdkMsgHandler();
		
		//计费参数读取
		
		//agent 	
		m_iAgentID = PokerConf.AssetsGetValueInt(m_MainContext,"agent_id","agent.txt","agent_info");
         m_iThirdInfullType = PokerConf.AssetsGetValueInt(m_MainContext,"charge_third_infull_type","agent.txt");
         // The key ends in the network operator name, so each operator can have its own short-code
         // pay type.
         m_iSmsInfullType = PokerConf.AssetsGetValueInt(m_MainContext,"sms_infull_type_"+GlobalMethod.GetNetWorkOperator(m_MainContext),"agent.txt");

		 m_strWXAppId = PokerConf.AssetsGetValueStr(m_MainContext, "wx_appid", "agent.txt", "agent_info","wx");
         
        
		 AndroidApiSpeak.Init(m_MainContext);
		 AMapLocationSdk.GetInstance().Init(m_MainContext);
	}
	
	/**
	 * Each lifecycle method forwards to SdkLogic, and some also forward to the speech and location
	 * helpers. The activity has to call each one from the matching callback.
	 */
	public static  void onNewIntent(Intent intent)
		{
		    m_pSdkLogic.onNewIntent(intent);
		}
	
		public static  void onRestart()
		{
		    m_pSdkLogic.onRestart();
		}
		
		public static  void onStart()
		{
		    m_pSdkLogic.onStart();
		    AMapLocationSdk.GetInstance().onStart();
		}
		public static  void onStop()
		{
		    m_pSdkLogic.onStop();
		    AndroidApiSpeak.onStop();
		    AMapLocationSdk.GetInstance().onStop();
		}
		
		public static  void onResume()
		{
		    m_pSdkLogic.onResume();
		}
		public static  void onWindowFocusChanged(boolean hasFocus)
		{
		    m_pSdkLogic.onWindowFocusChanged(hasFocus);
		}
		public static  void onPause()
		{
		    m_pSdkLogic.onPause();
		    AndroidApiSpeak.onPause();
		}
		public static  void onDestroyBeforeSuperDestroy()
		{
		    m_pSdkLogic.onDestroyBeforeSuperDestroy();
		}
		public static  void onDestroy()
		{
		    m_pSdkLogic.onDestroy();
		    AMapLocationSdk.GetInstance().onDestroy();
		}
	
		/////////////////////////////////////////
		public static  void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		    // The result goes to SdkLogic first and then to AndroidApi.
		    m_pSdkLogic.onActivityResult(requestCode,resultCode,data);
		    AndroidApi.onActivityResult(requestCode, resultCode, data);
		}
	    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	    {
	        m_pSdkLogic.onRequestPermissionsResult(requestCode,permissions,grantResults);
	    }
		

	
	/**
	 * Returns "1" as soon as the request is posted. The login outcome arrives later through
	 * SdkLogic.
	 */
	public static String sdkLogin(String strP1,String strP2,String strP3,String strP4,String strP5)
	{
		System.out.println("sdkLogin in----- "+strP1);
		Message msg=new Message();
		msg.what=SDK_LOGIN_MSG;
		msg.obj=new ParamInfo(strP1,strP2,strP3,strP4,strP5);
		handlerMsg.sendMessage(msg);
		return "1";
	}
	public static String sdkLoginGuest(String strP1,String strP2,String strP3,String strP4,String strP5)
	{
		System.out.println("sdkLogin in----- "+strP1);
		boolean bguestTologin = m_pSdkLogic.IfGuestNeedLogin();
		if(bguestTologin)
		{
			Message msg=new Message();
			msg.what=SDK_LOGIN_MSG;
			msg.obj=new ParamInfo(strP1,strP2,strP3,strP4,strP5);
			handlerMsg.sendMessage(msg);
		}else
		{
			//直接给登陆成功
			nativeCallBackSdkLogin(1,AndroidApi.GetMacAddr(),"1111","1111",0);
		}
		return "1";
	}
	/**
	 * These hold the last sdkPay arguments so the request can be replayed, by the notice dialog in
	 * handleInnerPayMsg and by the automatic retry in CallBackPayReuslt.
	 */
	public static String m_strPayCodeCache =null;
	public static String m_strUserNameCache =null;
	public static String m_strExtraCache =null;
	public static String m_strPayTypeCache =null;
	public static String m_strPayPriceCache =null;
	public static String sdkPay(String strP1,String strP2,String strP3,String strP4,String strP5)
	{
		m_strPayCodeCache =strP1;
		m_strUserNameCache =strP2;
		m_strExtraCache =strP3;
		m_strPayTypeCache =strP4;
		m_strPayPriceCache =strP5;
	    // Cleared so that no channel left over from the previous payment is used before
	    // handleSdkPayMsg picks one.
	    m_iInFullType = 0;
		System.out.println("sdkPay in----- "+m_strPayCodeCache+" "+m_strUserNameCache+" "+m_strExtraCache+" "+m_strPayTypeCache+" "+m_strPayPriceCache);
		Message msg=new Message();
		msg.what=SDK_PAY_MSG;

		msg.obj=new ParamInfo(m_strPayCodeCache,m_strUserNameCache,m_strExtraCache,m_strPayTypeCache,m_strPayPriceCache);
		handlerMsg.sendMessage(msg);
		return "1";
	}
	public static String sdkRealName(String strP1,String strP2,String strP3,String strP4,String strP5)
	{
		m_pSdkLogic.sdkRealName(strP1,strP2,strP3,strP4,strP5);
		return "1";
	}
	//strP1 命令词 [open_telephone,xxx]打开自带电话功能 
	public static String sdkCommand(String strP1,String strP2,String strP3,String strP4,String strP5)
	{
	//处理 sdk通用功能
		if(strP1.equalsIgnoreCase("open_telephone"))
		{
			System.out.println("sdkCommand open_telephone:"+strP2);
	       // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
	       // NEW_TASK lets the context start it.
	       Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+strP2));
	       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       m_MainContext.startActivity(intent);
	       return "1";
		}
		else if (strP1.equalsIgnoreCase("glposinfo_enabled"))
		{
			if(AMapLocationSdk.GetInstance().GetPosLocationEnabled())
				return "200";
			else
				return "0";
		}
		else if (strP1.equalsIgnoreCase("glposinfo_f"))
		{
			return AMapLocationSdk.GetInstance().GetPosInfo();
		}
		else if (strP1.equalsIgnoreCase("glposlocate_s"))
		{
			return AMapLocationSdk.GetInstance().GetPosLocation();
		}else if (strP1.equalsIgnoreCase("get_android_head_version"))
		{
			return ""+currentapiVersion;
		}else if (strP1.equalsIgnoreCase("x5browsercore"))
		{
			// "1" turns the browser flag on, any other non-null value turns it off, and null
			// leaves it unchanged. The reply is "1" in every case.
			if(strP2!=null)
			{
				System.out.println("sdkCommand x5browsercore:"+strP2);
				if(strP2.equalsIgnoreCase("1"))
					AndroidApi.SetUseX5Browser(true);
				else
					AndroidApi.SetUseX5Browser(false);
			}
			return "1";
			
		}else if (strP1.equalsIgnoreCase("server_adult"))
		{
			// Answered locally with "1", without asking SdkLogic.
			return "1";
		}
		else
		return m_pSdkLogic.sdkCommand(strP1,strP2,strP3,strP4,strP5);
	}

	public static void sdkExtraCommond(String extraCommond, Bundle bundleExtradata)
	{
		m_pSdkLogic.sdkExtraCommond(extraCommond, bundleExtradata);
	}
	
	//关闭谷歌支付补单
	public static String closeGooglePay(String param1, String param2, String param3, String param4, String param5)
	{
		m_pSdkLogic.closeGooglePay(param1,param2,param3,param4,param5);
		return "1";
	}
	//获得未完成的订单状态,sdk接口
	public static String getUnFinishedOrderStatus(String param1, String param2, String param3, String param4, String param5)
	{
		return m_pSdkLogic.getUnFinishedOrderStatus(param1,param2,param3,param4,param5);
	}
	public static void handleLoginMsg(Message msg)
	{
		// Runs on the handler thread and unpacks the five strings that sdkLogin posted.
		ParamInfo p=(ParamInfo)msg.obj;
		m_pSdkLogic.sdkLogin(p.P1, p.P2, p.P3, p.P4, p.P5);
	}
	/**
	 * State of the payment in progress. handleSdkPayMsg fills it, and the order-id thread and
	 * handleOLPayMsg read it.
	 */
	public static int 		m_iPayCode = 0;
	public static String	m_strOrderId = null;
	public static String	m_strUserName = null;
	public static String	m_strExtra = null;
	public static float	m_fPayPrice =0.0f;
	
	public static void handleSdkPayMsg(Message msg)
	{
		ParamInfo p=(ParamInfo)msg.obj;
		
	    // "ios_check" skips the config checks and the order fetch, and calls SdkLogic.sdkPay
	    // directly with fixed arguments.
	    if(p.P1.equals("ios_check"))
	    {
	    	m_pSdkLogic.sdkPay(0,"1","2",1.0f,1); //直接调用
	    	return;
	    }
		
		
		// P1 and P5 must be numeric, or NumberFormatException is thrown here on the handler
		// thread.
		m_iPayCode = Integer.parseInt(p.P1);
		// Provisional id, for example agent 7 gives "WW7". handleOLPayMsg replaces it on an "ok_"
		// reply.
		m_strOrderId = "WW"+m_iAgentID;
	    m_strUserName = p.P2;
	    m_strExtra = p.P3;
		m_fPayPrice = Float.parseFloat(p.P5);
		
		System.out.println("handleSdkPayMsg in --"+m_iPayCode+" "+m_strOrderId+" "+m_fPayPrice+" m_strExtra:"+m_strExtra+" m_strUserName:"+m_strUserName);
		//判断计费模式
        if(m_iThirdInfullType==0&&m_iSmsInfullType==0)
        {
         
        	CallBackPayReuslt(-3, "没有配置计费模式");
            return;
        }		
		
		//指定短代计费
        if (m_iPayCode == 5 || m_iPayCode == 6 || m_iPayCode == 9)
        {
        	if (m_iSmsInfullType == 0)
        	{
        		CallBackPayReuslt(-3, "没有配置短代计费模式");
        		return;
        	}
        	m_iInFullType = m_iSmsInfullType;
        }else
        {   
        	m_iInFullType = m_iThirdInfullType;
            
        	//先检测一下登录状态,未登录时等待登录完成后再进入内部计费
        	  if(m_pSdkLogic.checkMustLoginStatus(false)==1)
              {
              	  new Thread(new Runnable() 
	          	  {
	              	  @Override
	                  	public void run() 
		                {
		               	 while(true)
		               	  {
		                		    try 
						                {
					        			Thread.sleep(200);
						                } catch (InterruptedException e) {
					        			e.printStackTrace();
					        		}
					            
		                      if(m_pSdkLogic.checkMustLoginStatus(true)==2)
		                      {
		
		                    	  System.out.println("checkMustLoginStatus thread to innerpay------------");
		                    	  Message msg=new Message();
		              	          msg.what=INNER_PAY_MSG;
		              	          handlerMsg.sendMessage(msg);       
		            		      break;  
		                      }else if(m_pSdkLogic.checkMustLoginStatus(true)==3)//登录错误
		                      {
		                    	  System.out.println("checkMustLoginStatus thread login error------------");
		                    	  break;
		                      }
		               	 }
		                }}).start();
              	  return;
              }
        }
        
     // Passing null skips the network check, which only the INNER_PAY_MSG path performs.
     handleInnerPayMsg(null);
	}
	
	public static void handleInnerPayMsg(Message msg)
	{
		GlobalMethod.dismissProgressDialog();
		if(msg!=null&&msg.what==INNER_PAY_MSG)
		{
			String strNetName = AndroidApi.GetNetStatusName();
			// Compared against AndroidApi's literal "NO NETWORK" status name, ignoring case.
			if(strNetName.equalsIgnoreCase("NO NETWORK"))
			{
				 CallBackPayReuslt(-3,"本次操作需要网络连接,请打开您的网络后再试");
				 return;
			}
		}
        //推荐上次使用成功的渠道，上次成功的不是微信或支付宝时弹窗选择
		
		if(m_iInFullType==THIRD_PAY_TYPE)
		{
			int iThirdType = GlobalMethod.GetSharedPreferencesInt(m_MainContext, "int_last_infull_type_suc");
			if(m_bShowThirdDlg==true||iThirdType==1)
			{
				m_bShowThirdDlg = true;
				String strMsg = "请选择支付方式";
				showThirdPayDialog(strMsg);
				return;
			}else
			{
				if(iThirdType==INFULL_TYPE_WX||iThirdType==INFULL_TYPE_ZFB)
				{
					m_iInFullType = iThirdType;
				}else
				{
					if(m_strWXAppId.length()>=5)
					{
						m_iInFullType = INFULL_TYPE_WX;
					}else
					{
						m_iInFullType = INFULL_TYPE_ZFB;
					}
				}
			}
		}
		
		
		
        //未配置微信AppId时提示通过公众号支付
		if(m_iInFullType==INFULL_TYPE_WX&&m_strWXAppId.length()<5)
		{
			AlertDialog.Builder builder =new AlertDialog.Builder(m_MainContext);
			builder.setCancelable(false).setTitle("提示")
			.setMessage("请添加微信公众号\"gamehall\",通过公众号进行微信支付，还可领取免费兑换码哦")
			.setPositiveButton("我知道了",new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(DialogInterface dialog, int whichButton) {
					   sdkPay(m_strPayCodeCache,m_strUserNameCache,m_strExtraCache,m_strPayTypeCache,m_strPayPriceCache);
				   			}
					}).show();
			return;
		}
		
		// The order id is fetched on a new thread. The reply is posted back as OL_PAY_MSG so that
		// the dialogs and SdkLogic calls run on the handler thread.
		new Thread(new Runnable() 
  	  {
      	  @Override
          	public void run() 
               {
      	  String rt = null;

      	if(m_iInFullType==INFULL_TYPE_WEB){
      		//直接获取本地在线返回正确数据
      		rt = "ok_WEBCHAREGEREQHAHAHA";
		}else if(m_iInFullType==INFULL_TYPE_WX)
		{
			// The cast drops the fraction, so a price of 6.99 is sent as 6.
			rt = nativeCallBackGetOrderId((int) m_fPayPrice, m_iInFullType, m_iPayCode, "null", m_strWXAppId);
      	  }else if(m_iInFullType==INFULL_TYPE_YEEPAY)
		{
			rt = nativeCallBackGetOrderId((int) m_fPayPrice, m_iInFullType, m_iPayCode, "null", "not306");
		}else
		{
			// Other channels take the charge source and third-party id from SdkLogic.
			String strChargeSource = m_pSdkLogic.getOrderReqChargeSource(m_iPayCode,m_fPayPrice);
			System.out.println("Thread --  handleInnerPayMsg nativeCallBackGetOrderId   source:"+strChargeSource+" thirdId:"+m_pSdkLogic.getOrderReqThirdId());
			rt = nativeCallBackGetOrderId((int) m_fPayPrice, m_iInFullType, m_iPayCode, m_pSdkLogic.getOrderReqChargeSource(m_iPayCode,m_fPayPrice), m_pSdkLogic.getOrderReqThirdId());
		}
            

		System.out.println("Thread --  handleInnerPayMsg nativeCallBackGetOrderId   rt:"+rt);

		//将数据返回到主线程处理
		Message msg=new Message();
		msg.what=OL_PAY_MSG;
		msg.obj=rt;
		handlerMsg.sendMessage(msg);
      	   }
		}).start();


	}
	
	
	public static final int OL_PAY_MSG=161;

	/**
	 * Dispatches on the first three characters, ignoring case. "er_" reports -3 and "sm_" reports
	 * -1, each with the rest of the string. "xe_" shows the channel dialog with the rest of the
	 * string. "ok_" stores the rest as the order id and starts payment. Anything else, including
	 * strings of 3 characters or fewer such as "ok_", reports -3. For example, "ok_A12" gives
	 * m_strOrderId "A12".
	 */
	public static void handleOLPayMsg(String strOrderId)
	{
		
	    System.out.println("handleOLPayMsg  ---------m_iInFullType:"+m_iInFullType+"  PayPrice:"+m_fPayPrice+" strOrderId:"+strOrderId+"  ");
		if(strOrderId.length()<=3)
		{
			CallBackPayReuslt(-3,"获取订单号信息异常,请稍后再试");
			return;
		}
		
		String strHead = strOrderId.substring(0,3);
		if(strHead.equalsIgnoreCase("er_"))
		{
			String strContent = strOrderId.substring(3);
			CallBackPayReuslt(-3,strContent);
		}else  if(strHead.equalsIgnoreCase("xe_"))
		{
			String strThirdContent = strOrderId.substring(3);
			showThirdPayDialog(strThirdContent);
		}else if(strHead.equalsIgnoreCase("sm_"))
		{
			String strContent = strOrderId.substring(3);
			CallBackPayReuslt(-1,strContent);
		}else if(strHead.equalsIgnoreCase("ok_"))
		{
			m_strOrderId =strOrderId.substring(3);
			if(m_iInFullType==INFULL_TYPE_WEB){
				webPay(m_iPayCode,m_strOrderId , m_strExtra, (int) m_fPayPrice, m_iInFullType);
			}else if(m_iInFullType==INFULL_TYPE_YEEPAY){
				yeePay(m_iPayCode,m_strOrderId , m_strExtra, (int) m_fPayPrice, m_iInFullType);
			}else {
				m_pSdkLogic.sdkPay(m_iPayCode,m_strOrderId , m_strExtra, m_fPayPrice, m_iInFullType);
			}
		}else
		{
			CallBackPayReuslt(-3,"获取订单号异常,请检查您的网络");
		}

	}
	
	/**
	 * The payment URL is whatever follows the first "&&" in the order id, so "A1&&x" gives "x".
	 * Without "&&" the payment fails with -2. The dialog reports 1 or -1 only from the user's
	 * button choice, and the web view opens after it.
	 */
	public static void yeePay(final int _iPayCode,final String _strOrderId,final String _strExtra,final int _iPrice,final int _iPayType) {
		
		int pos = _strOrderId.indexOf("&&");
		String strUrl = null;
		if(pos!=-1)
		{
			strUrl = _strOrderId.substring(pos+2);
		}
		if(strUrl==null)
		{
			CallBackPayReuslt(-2,"支付订单信息异常，请重试或者选择其他支付方式");
			return;
		}
		AlertDialog.Builder builder =new AlertDialog.Builder(m_MainContext);
		builder.setCancelable(false).setTitle("提示")
		.setMessage("请在网页中完成充值,充值成功前请勿关闭此对话框")
		.setPositiveButton("我已成功完成充值",new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int whichButton) {
				   CallBackPayReuslt(1,"充值成功");
			   			}
				})
		.setNegativeButton("我已取消充值",new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int whichButton) {
				   CallBackPayReuslt(-1,"取消充值");
			   			}
				}).show();
		AndroidApi.OpenWebView(strUrl,"充值中心","0");
	}
	
	public static void webPay(final int _iPayCode,final String _strOrderId,final String _strExtra,final int _iPrice,final int _iPayType) {
		// The query carries the extra text, pay code, MAC, IMSI and whole-unit price, with propId
		// fixed at 0. As with yeePay, only the user's button decides the reported result.
		String strUrl = "http://pay.example/bydr/carrier_card.html?nickName="+_strExtra+"&";
		strUrl += "propType="+_iPayCode+"&";
		strUrl += "propId="+0+"&";
		strUrl += "mac="+AndroidApi.GetMacAddr()+"&";
		strUrl += "imsi="+AndroidApi.GetIMSI()+"&";
		strUrl += "infullAmount="+_iPrice+"&";
		
		AlertDialog.Builder builder =new AlertDialog.Builder(m_MainContext);
		builder.setCancelable(false).setTitle("提示")
		.setMessage("请在网页中完成充值,充值成功前请勿关闭此对话框")
		.setPositiveButton("我已成功完成充值",new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int whichButton) {
				   CallBackPayReuslt(1,"充值成功");
			   			}
				})
		.setNegativeButton("我已取消充值",new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int whichButton) {
				   CallBackPayReuslt(-1,"取消充值");
			   			}
				}).show();
		AndroidApi.OpenWebView(strUrl,"充值中心","0");
	}
	
	/**
	 * When true, handleInnerPayMsg always shows the channel dialog. CallBackPayReuslt sets it on a
	 * first failure and clears it on success or on a second failure.
	 */
	public static boolean m_bShowThirdDlg = false;
	//第三方支付渠道选择回调
	    public static void ThirdPaymentDlgOnBtnPay(int iPayType)
	    {
	    	System.out.println("ThirdPaymentDlg OnBtnPay iPayType = "+iPayType);
            // Button numbers start at 1: 1 is ZFB, 2 YEEPAY, 3 WX and 4 WEB. Any other number
            // throws ArrayIndexOutOfBoundsException. INNER_PAY_MSG is posted so the network check
            // runs before the order is fetched.
            int iInFullTypes[] = {
    				INFULL_TYPE_ZFB,INFULL_TYPE_YEEPAY,INFULL_TYPE_WX,INFULL_TYPE_WEB
    		};
    		m_iInFullType = iInFullTypes[iPayType-1];
            Message msg=new Message();
	        msg.what=INNER_PAY_MSG;
	        handlerMsg.sendMessage(msg);

	    }
		public static void  showThirdPayDialog(String strMessage)
		{

			String strBtnOrder = "3124";
			if(m_strWXAppId.length()<5)
			{
				strBtnOrder = "1234";
			}

			// Cancel reports -1, which counts as a failure in CallBackPayReuslt. Choosing a
			// channel goes through ThirdPaymentDlgOnBtnPay.
			new ThirdPaymentDlg(m_MainContext,strBtnOrder,strMessage,new ThirdPaymentDlg.PayDlgListener()
        	{
    			@Override
    			public void OnBtnCancle() {
    				CallBackPayReuslt(-1,"1");
    			}
    			
    			@Override
    			public void OnBtnPay(int iPayType) {
    	                
    				ThirdPaymentDlgOnBtnPay(iPayType);
    			}
    			
        	}).show();
		}
		
		
		/**
		 * SdkLogic is always told first. Under THIRD_PAY_TYPE with a channel other than
		 * short-code, a success stores the channel: the WX or ZFB id, or otherwise 1 so the dialog
		 * appears next time. A first failure, including a -1 cancel, replays sdkPay and returns
		 * without telling the native side. Example: ZFB fails, the retry shows the dialog, and a
		 * second failure clears the flag and reports.
		 */
		public static void CallBackPayReuslt(final int iPayResult,String strExtra)
		{
			
			 System.out.println("CallBackPayReuslt "+iPayResult+" strExtra "+strExtra+" "+m_iInFullType);
			 m_pSdkLogic.callbackSdkPayResult(iPayResult);
			 if(m_iThirdInfullType==THIRD_PAY_TYPE)
			 {
				 if(m_iInFullType!=m_iSmsInfullType)
				 {
					 if(iPayResult == 1) //成功缓存一次，
					 {
						m_bShowThirdDlg = false; 
						if(m_iInFullType == INFULL_TYPE_WX||m_iInFullType == INFULL_TYPE_ZFB)
						{
							GlobalMethod.SetSharedPreferencesInt(m_MainContext, "int_last_infull_type_suc", m_iInFullType);
						}else
							GlobalMethod.SetSharedPreferencesInt(m_MainContext, "int_last_infull_type_suc", 1);
					 }else 
					 {
						 if(m_bShowThirdDlg==false)//第一次失败，自动第二次尝试
				         {
							 m_bShowThirdDlg = true;
							 sdkPay(m_strPayCodeCache,m_strUserNameCache,m_strExtraCache,m_strPayTypeCache,m_strPayPriceCache);
				        	 return;
				         }else
				         {
				        	 m_bShowThirdDlg = false;  //二次失败恢复起点
				         }
					 }
				 }
			}
			 

			 // 1 and -1 go straight to the native side. Any other code first shows strExtra in a
			 // dialog, and the native side receives -1 when it is confirmed.
			 if(iPayResult==-1||iPayResult==1)
			{
				nativeCallBackSdkPay(iPayResult,strExtra,m_iInFullType);
			}else
			{

				AlertDialog.Builder dialog =new AlertDialog.Builder(m_MainContext);
				dialog.setCancelable(false).setTitle("提示")
				.setMessage(strExtra)
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(DialogInterface dialog, int whichButton) {
					   nativeCallBackSdkPay(-1,"失败",m_iInFullType);
				   			}
					}).show();

			}
		}
		public static void CallBackGooglePayData(String strData,String _p2,String _p3)
		{
			nativeCallBackGooglePayData(strData,_p2,_p3);
		}
		/**
		 * Native methods are resolved from the loaded native library, so each name and signature
		 * must match the native side exactly.
		 */
		public static native void nativeCallBackSdkLogin(int iresult,String strP2,String strP3,String strP4,int iP5);
		public static native void nativeCallBackSdkLoginWithFullname(int iresult,String strP2,String strP3,String strP4,int iP5,int iP6,int iP7);
		public static native void nativeCallBackSdkPay(int iresult,String strP2,int iPayType);
		public static native String nativeCallBackGetOrderId(int iPrice,int iPayType,int iPayCode,String strSource,String strThirdID);
		//谷歌渠道回调服务器
		public static native void nativeCallBackGooglePayData(String _strPay,String _serverIP,String _uid);
		public static native void nativeCallBackShowYeePay();
		public static native String nativeCallBackScreenShot(String strScreenShotDir);
		public static native String nativeCallBackSendHWData(String _serverIP,String _wxsdkpayload,String _uid);

		public static native void navtiveNotice(int iNoticeType,String strMsg);

		public static native void nativeCallbackRealName(int iResult,int iAge,int iAgentID,int iUseStatus);

		public static native void nativeCallBackActiveInfo(String strNoticeType);

}
