/*
 * Wraps the Duoku single-player platform for one activity: SDK start-up, Baidu account login,
 * payment, exit and lifecycle hooks, with each result reported to native code through
 * AndroidApiSdk. BaiduInitSDK must run first, because its init callback chains into initLogin and
 * initAds, and initLogin creates the shared loginlistener that Login later hands to the platform.
 * The fields baiduUID, bReqLogin and mWaitSwitch are shared across callbacks. The UID is cached
 * from login responses, bReqLogin decides whether a response is forwarded to native code, and
 * mWaitSwitch lets only the first of the auto-login timer or the switch-account button act.
 * BaiduPay maps a purchase type and price to a fixed product through GetProduct and opens the pay
 * center, whose outcome reaches RechargeCallback.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DKBaidu {
	
	/**
	 * Pairs a display name with the product id string that BaiduPay passes as the item id in
	 * GamePropsInfo.
	 */
	static class DKProduct{
		public String m_strProductName;
		public String m_strProductId;
		
		public DKProduct(String strProductName,String strProductId) {
			m_strProductName=strProductName;
			m_strProductId=strProductId;
		}
	}

	/**
	 * Fixed catalog. GetProduct returns each constant for one purchase type and, for tiered types,
	 * one whole-yuan amount. Changing an id changes which platform item a purchase names.
	 */
	private static final DKProduct m_tProductFP1 = new DKProduct("首充特惠",	"55775");
	private static final DKProduct m_tProductNoble28 = new DKProduct("贵族礼包"	, "55776");

	private static final DKProduct m_tProductGold6 = new DKProduct("6元捕鱼金币礼包",	"55774");
	private static final DKProduct m_tProductGold12 = new DKProduct("12元捕鱼金币礼包"	, "55777");
	private static final DKProduct m_tProductGold28 = new DKProduct("28元捕鱼金币礼包"	, "55778");
	private static final DKProduct m_tProductGold50 = new DKProduct("50元捕鱼金币礼包"	, "55779");
	private static final DKProduct m_tProductGold108 = new DKProduct("108元捕鱼金币礼包",	"55780");
	private static final DKProduct m_tProductGold328 = new DKProduct("328元捕鱼金币礼包",	"55781");
	private static final DKProduct m_tProductGold618 = new DKProduct("618元捕鱼金币礼包",	"55782");
	private static final DKProduct m_tProductGold648 = new DKProduct("648元捕鱼金币礼包",	"66269");

	private static final DKProduct m_tProductDiamond6 = new DKProduct("6元捕鱼钻石礼包",	"55783");
	private static final DKProduct m_tProductDiamond12 = new DKProduct("12元捕鱼钻石礼包"	, "55784");
	private static final DKProduct m_tProductDiamond28 = new DKProduct("28元捕鱼钻石礼包"	, "55785");
	private static final DKProduct m_tProductDiamond50 = new DKProduct("50元捕鱼钻石礼包"	, "55786");
	private static final DKProduct m_tProductDiamond108 = new DKProduct("108元捕鱼钻石礼包",	"55787");
	private static final DKProduct m_tProductDiamond328 = new DKProduct("328元捕鱼钻石礼包",	"55788");

	private static final DKProduct m_tProductLuckyStar12 = new DKProduct("12元幸运星礼包",	"58694");
	private static final DKProduct m_tProductLuckyStar28 = new DKProduct("28元幸运星礼包",	"58695");
	private static final DKProduct m_tProductLuckyStar50 = new DKProduct("50元幸运星礼包",	"58696");
	private static final DKProduct m_tProductLuckyStar108 = new DKProduct("108元幸运星礼包","58697");
	private static final DKProduct m_tProductLuckyStar198 = new DKProduct("198元幸运星礼包","58698");
	private static final DKProduct m_tProductLuckyStar328 = new DKProduct("328元幸运星礼包","58699");
	
	private static final DKProduct m_tProductSpecialGift6 = new DKProduct("6元捕鱼特惠礼包",	"64800");
	private static final DKProduct m_tProductSpecialGift8 = new DKProduct("8元捕鱼特惠礼包"	, "64801");
	private static final DKProduct m_tProductSpecialGift12 = new DKProduct("12元捕鱼特惠礼包"	, "64802");
	private static final DKProduct m_tProductSpecialGift18 = new DKProduct("18元捕鱼特惠礼包",	"64803");
	private static final DKProduct m_tProductSpecialGift30 = new DKProduct("30元捕鱼特惠礼包",	"64804");
	private static final DKProduct m_tProductSpecialGift50 = new DKProduct("50元捕鱼特惠礼包",	"64805");
	private static final DKProduct m_tProductSpecialGift98 = new DKProduct("98元捕鱼特惠礼包",	"64806");
	private static final DKProduct m_tProductSpecialGift198 = new DKProduct("198元捕鱼特惠礼包","64807");
	
	/**
	 * Set by BaiduInitSDK. Every platform call and the login dialog use it, so calling another
	 * method before init passes null.
	 */
	Activity m_activity = null;
	/**
	 * Stays null until the init callback reaches initLogin. Login passes it straight to the
	 * platform, so a Login before then hands over null.
	 */
	private IDKSDKCallBack loginlistener = null;
	/**
	 * Filled from bd_uid on every 7000 or 7007 login response, including the unrequested one
	 * triggered by invokeBDInit. Once it is non-null, Login takes the auto-login path.
	 */
	private String baiduUID = null;
	/**
	 * True only between a Login-initiated platform call and the next login response. It gates
	 * forwarding to native code and is cleared after every response.
	 */
	boolean bReqLogin = false;
	
	/**
	 * Stores the activity and starts the platform in pay mode. Login and ads setup are deferred to
	 * the callback, so nothing else is ready when this returns.
	 */
	public void BaiduInitSDK(Activity activity) {
		m_activity=activity;

		IDKSDKCallBack initcallback = new IDKSDKCallBack() {
	        @Override
	        public void onResponse( String s ) {
	        		System.out.println("@log initSDK::IDKSDKCallBack: " + s);
	            try {
	                // A missing function_code or malformed JSON lands in the catch below, which
	                // only logs, so login and ads are then never initialized.
	                JSONObject jobj = new JSONObject( s );
	                int ret_code = jobj.getInt("function_code");
	                //如果真正返回了初始化结果，再去初始化广告和登陆等界面
	                if ( ret_code == 5001 ) {
	                    initLogin();
	                    initAds();
	                }
	            } catch (Exception e) {
	                System.out.println("@log initSDK::IDKSDKCallBack::err: " + e.toString());
	            }
	        }  
	    };
	    
	    DKPlatform.getInstance().init(m_activity,
	    		true,
	    		DKPlatformSettings.SdkMode.SDK_PAY,
	            initcallback);
	    
	}
	
	/**
	 * Builds the one login callback shared by init, login and account switching, then triggers
	 * invokeBDInit with it. The response to invokeBDInit arrives while bReqLogin is false, so it
	 * only caches the UID.
	 */
	private void initLogin() {
		loginlistener = new IDKSDKCallBack() {
		   @Override
		   public void onResponse(String s) {
			   int code = 0;
			   try {
				                    JSONObject jobj = new JSONObject(s);
				                    code = jobj.getInt("function_code");
               // Codes 7000 and 7007 are handled identically: cache the UID and, if a login was
               // requested, report type 2 with the UID, or failure if no UID was read.
               if ( code == 7000 ) 
				                    {
				                        baiduUID = jobj.getString( "bd_uid" );     //获取百度ucid
				                        if (bReqLogin)
				                        {
				                        	if(baiduUID != null)
				                        	{
				                        		AndroidApiSdk.nativeCallBackSdkLogin(2, "null", baiduUID, "null", 0);
				                        	}
				                        	else
				                        	{
				                        		AndroidApiSdk.nativeCallBackSdkLogin(-1, "null", "null", "登录失败", 0);
				                        	}
				                        }
				                        
				                    } else if ( code == 7007 ) {
				                        baiduUID = jobj.getString( "bd_uid" );     //获取百度ucid
				                        if (bReqLogin)
				                        {
				                        	if(baiduUID != null)
				                        	{
				                        		AndroidApiSdk.nativeCallBackSdkLogin(2, "null", baiduUID, "null", 0);
				                        	}
				                        	else
				                        	{
				                        		AndroidApiSdk.nativeCallBackSdkLogin(-1, "null", "null", "登录失败", 0);
				                        	}
				                        }
				                    }
				                    else if (bReqLogin)
				                    {
				                    	AndroidApiSdk.nativeCallBackSdkLogin(-1, "null", "null", "登录失败", 0);
				                    }
			   } catch (Exception e) {
				   e.printStackTrace();
				   // A parse error, such as a missing bd_uid, becomes a failure report, but only
				   // for a requested login.
				   if (bReqLogin)
				   {
					   AndroidApiSdk.nativeCallBackSdkLogin(-1, "null", "null", "登录失败", 0);
				   }
			       }
			   System.out.println( "login result  " + code  + "  uid:" + baiduUID );
			   // Cleared after every response, so a later unsolicited response is not forwarded to
			   // native code.
			   bReqLogin = false;
		   }
		};
		DKPlatform.getInstance().invokeBDInit(m_activity, loginlistener);
	}
	

	/**
	 * The five string arguments are not read. If a UID is already cached, it offers a two-second
	 * window to switch accounts before reporting the cached UID; otherwise it asks the platform to
	 * log in.
	 */
	public void Login(String strArg1, String strArg2, String strArg3, String strArg4, String strArg5)
	{
		if (baiduUID != null)
		{
			// Set before the dialog and timer exist, so either of them may be the first to clear
			// it.
			mWaitSwitch = true;
			final AlertDialog dialog = new AlertDialog.Builder(m_activity)
				.setTitle("提示")
				.setMessage("正在自动登录，请稍后..........")
				.setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only if the timer has not already reported the cached account.
							if (mWaitSwitch)
							{
								mWaitSwitch = false;
								// Set so that the change-account response from loginlistener is
								// forwarded to native code.
								bReqLogin = true;
								DKPlatform.getInstance().invokeBDChangeAccount( m_activity, loginlistener );
							}
						}
					})
						.setCancelable(false)
						.show();
						
			// 2秒内未切换账号则直接使用当前账号登录
			final Timer timer = new Timer();
			// Fires once after 2000 ms.
			timer.schedule(new TimerTask() 
			{
				@Override
				public void run() 
				{
					// TimerTask runs on a background thread, and the dialog and native callback
					// need the UI thread. The timer's one task is done, so its thread ends.
					timer.cancel();
					m_activity.runOnUiThread(new Runnable() 
					{	
						@Override
						public void run() 
						{
							// False here means the switch button was pressed first, so the timer
							// reports nothing.
							if (mWaitSwitch)
							{
								mWaitSwitch = false;
								
								dialog.dismiss();
								// Reports the cached UID without contacting the platform again.
								AndroidApiSdk.nativeCallBackSdkLogin(2, "null", baiduUID, "null", 0);
							}
						}
					});
				}
			}, 2000);
		}
		else
		{
			// Set before the call so the resulting response is forwarded.
			bReqLogin = true;
			DKPlatform.getInstance().invokeBDLogin(m_activity, loginlistener);
		}
	}
	
	//退出
	public void BaiduQuit()
	{
		// The Handler is bound to the main looper, so bdgameExit runs on the UI thread even when
		// BaiduQuit is called from another thread.
		Handler handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) 
				{
				case 0:
					
					DKPlatform.getInstance().bdgameExit(m_activity, new IDKSDKCallBack() {
				            @Override
				            public void onResponse( String s ) {
				            		System.out.println("@log BaiduQuit::IDKSDKCallBack");
				            		// Exits the game whenever the exit callback fires, without
				            		// reading its response.
				            		AndroidApi.GameExit("");
				            }
				        });
					break;
					
				default:
					break;
				}
			}
		};
		
		handler.sendEmptyMessage(0);
	}

	/**
	 * Forwards activity resume and pause to the platform's statistics service.
	 */
	public void onResume()
	{
		DKPlatform.getInstance().resumeBaiduMobileStatistic(m_activity);
	}

	public void onPause()
	{
		DKPlatform.getInstance().pauseBaiduMobileStatistic(m_activity);
	}

	public void BaiduBeforeDestroy()
	{
		// Called by SdkLogic before the activity's own destroy.
		DKPlatform.getInstance().stopSuspenstionService(m_activity);
	}
	
	/**
	 * Validates the order, builds the item and opens the pay center. Every failure before the pay
	 * center is reported at once through CallBackPayReuslt with -1 or -2.
	 */
	public void BaiduPay(final int iType,final String strOrderIdAll,final String strExtra,final float fPrice,final int iInFullType)
	{
		// Keeps only the text after the first "&&": for example, "abc&&12345" becomes "12345", and
		// a string without "&&" is used whole.
		int iOrderBegin = strOrderIdAll.indexOf("&&");
		String strOrderId = strOrderIdAll;
		
		if (iOrderBegin != -1)
		{
			strOrderId = strOrderIdAll.substring(iOrderBegin+2);
		}
		
		System.out.println("@log strOrderIdAll=" + strOrderIdAll);
		System.out.println("@log strOrderId=" + strOrderId);
		
		// The price is truncated to an int, so 6.9f looks up the 6 tier while the item still
		// carries "6.9".
		final DKProduct tProduct = GetProduct(iType, (int)fPrice);
		if (tProduct == null)
		{
			AndroidApiSdk.CallBackPayReuslt(-1, "商品不存在");
			return;
		}
		
		// Checked on the stripped id: "abc&&123456789012" yields 12 characters and is rejected
		// with -2.
		if(strOrderId.length()>11)
		{
			AndroidApiSdk.CallBackPayReuslt(-2, "订单长度错误:"+strOrderId);
			return;
		}
		
		System.out.println("@log order=" + strOrderId);
		System.out.println("@log productId=" + tProduct.m_strProductId);
		System.out.println("@log productName=" + tProduct.m_strProductName);
		System.out.println("@log price=" + fPrice);
		
		// The price string comes from float concatenation, so 6f is sent as "6.0".
		final GamePropsInfo propInfo =new GamePropsInfo (
				tProduct.m_strProductId, // 道具ID
				"" + fPrice, // 道具价格,以元为单位
				tProduct.m_strProductName,// 道具名称
				strOrderId);// 订单号
		propInfo.setThirdPay("qpfangshua");
		// The purchase outcome arrives later, asynchronously, in RechargeCallback.
		DKPlatform.getInstance().invokePayCenterActivity(m_activity, propInfo, null, null, RechargeCallback);
	}
	
	/**
	 * Turns a pay-center response into one CallBackPayReuslt call: 1 for code 3010, and -1 with a
	 * message for everything else, including parse errors.
	 */
	IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {
        @Override
        public void onResponse( String s ) {
            Log.d( "GamePropsActivity", s );
            String mOrderId       = "";
            String mOrderStatus   = "";
            String mOrderProductId = "";
            String mOrderPrice    = "";
            String mOrderPayChannel = "";
            int iPayResult=0;
            String strPayErr="未知异常";
            
            try {
                JSONObject jobj = new JSONObject(s);
                int retCode = jobj.getInt( "function_status_code" );
                // Only 3010 counts as success. The bd_order fields read here are only logged and
                // are not passed on.
                if ( retCode == 3010 ) {
                    //获取商户的cp_order_id、支付状态、商品ID、价格，支付渠道
                    mOrderId = jobj.has( "bd_order_id" ) ? jobj.getString("bd_order_id") : null;
                    mOrderStatus = jobj.has( "bd_order_status" ) ? jobj.getString("bd_order_status") : null;
                    mOrderProductId = jobj.has( "bd_order_product_id" ) ? jobj.getString("bd_order_product_id") : null;
                    mOrderPayChannel = jobj.has( "bd_order_pay_channel" ) ? jobj.getString("bd_order_pay_channel") : null;
                    mOrderPrice = jobj.has( "bd_order_price" ) ? jobj.getString("bd_order_price"):null;
                    
                    iPayResult=1;
                    strPayErr="获取成功";
                    
                    System.out.println("获取成功 @log mOrderId=" + mOrderId );
                    System.out.println("@log mOrderStatus=" + mOrderStatus );
                    System.out.println("@log mOrderProductId=" + mOrderProductId );
                    System.out.println("@log mOrderPrice=" + mOrderPrice );
                    System.out.println("@log mOrderPayChannel=" + mOrderPayChannel );
                    
                } else if (retCode == 3012 ) {
                    //取消支付
                    iPayResult=-1;
                    strPayErr="玩家取消支付";
                    
                } else if (retCode == 3011 ) {
                	iPayResult=-1;
                    strPayErr="购买失败";
                    
                } else if (retCode == 3013 ) {
                	iPayResult=-1;
                	strPayErr="购买出现异常";
                    
                } else if (retCode == 3014 ) {
                	iPayResult=-1;
                	strPayErr="玩家关闭支付中心";
                    
                } else if (retCode == 3015 ) {
                	iPayResult=-1;
                	strPayErr="用户透传数据不合法";
                } else {
                	iPayResult=-1;
                	strPayErr="未知情况";
                }
                
            } catch (Exception e) {
            	// iPayResult is still 0 whenever parsing fails, because it is assigned only after
            	// all reads succeed, so this branch records the exception text.
            	if(iPayResult==0)
            	{
            		strPayErr=e.toString();
            		iPayResult=-1;
            	}
            } finally
            {
            	// Guarantees a non-zero result, so native code never receives 0.
            	if(iPayResult==0)
            	{
            		iPayResult=-1;
            		strPayErr="未知异常";
            	}
            	
            	System.out.println("获取失败 @log strPayErr="+ strPayErr);
            	// Runs in finally, so every response produces exactly one report, whatever path
            	// was taken.
            	AndroidApiSdk.CallBackPayReuslt(iPayResult, strPayErr);
            }
        }
    };
	
	//开始初始化广告
	private void initAds() {
		// The ads init callback only logs its response; nothing depends on it.
		DKPlatform.getInstance().bdgameInit( m_activity,
	            new IDKSDKCallBack() {
	                @Override
	                public void onResponse( String s ) {
	                	System.out.println("@log initAds::IDKSDKCallBack(bggameInit success): " + s);
	                }
	            }
	    ) ;
	}
	
	/**
	 * Looks up a product by type, then by whole amount for tiered types. Types 2, 3, 10 and 48
	 * each accept only their own listed amounts: for example, type 2 with 648 returns the 648 gold
	 * product, while type 3 with 648 returns null.
	 */
	public DKProduct GetProduct(int iType,int iMoneyNum)
	{
		System.out.println("@log GetProduct: " + iType+" : "+iMoneyNum);
		DKProduct tProduct=null;
		// Types 1 and 4 ignore the amount and always return their single product.
		if (iType == 1) // 首充特惠
		{
			tProduct =m_tProductFP1;
		}
		else if (iType == 2) // 购买金币
		{
			if (iMoneyNum == 6)
			{
				tProduct =m_tProductGold6;
			}
			else if (iMoneyNum == 12)
			{
				tProduct =m_tProductGold12;
			}
			else if (iMoneyNum == 28)
			{
				tProduct =m_tProductGold28;
			}
			else if (iMoneyNum == 50)
			{
				tProduct =m_tProductGold50;
			}
			else if (iMoneyNum == 108)
			{
				tProduct =m_tProductGold108;
			}
			else if (iMoneyNum == 328)
			{
				tProduct =m_tProductGold328;
			}
			else if (iMoneyNum == 618)
			{
				tProduct =m_tProductGold618;
			}
			else if (iMoneyNum == 648)
			{
				tProduct =m_tProductGold648;
			}
		}
		else if (iType == 3) // 购买钻石
		{
			if (iMoneyNum == 6)
			{
				tProduct =m_tProductDiamond6;
			}
			else if (iMoneyNum == 12)
			{
				tProduct =m_tProductDiamond12;
			}
			else if (iMoneyNum == 28)
			{
				tProduct =m_tProductDiamond28;
			}
			else if (iMoneyNum == 50)
			{
				tProduct =m_tProductDiamond50;
			}
			else if (iMoneyNum == 108)
			{
				tProduct =m_tProductDiamond108;
			}
			else if (iMoneyNum == 328)
			{
				tProduct =m_tProductDiamond328;
			}
		}
		else if (iType == 4) // 购买贵族
		{
			tProduct =m_tProductNoble28;
		}
		else if (iType == 10) // 特惠礼包
		{
			if (iMoneyNum == 6)
			{
				tProduct =m_tProductSpecialGift6;
			}
			else if (iMoneyNum == 8)
			{
				tProduct =m_tProductSpecialGift8;
			}
			else if (iMoneyNum == 12)
			{
				tProduct =m_tProductSpecialGift12;
			}
			else if (iMoneyNum == 18)
			{
				tProduct =m_tProductSpecialGift18;
			}
			else if (iMoneyNum == 30)
			{
				tProduct =m_tProductSpecialGift30;
			}
			else if (iMoneyNum == 50)
			{
				tProduct =m_tProductSpecialGift50;
			}
			else if (iMoneyNum == 98)
			{
				tProduct =m_tProductSpecialGift98;
			}
			else if (iMoneyNum == 198)
			{
				tProduct =m_tProductSpecialGift198;
			}
		}
		else if (iType == 48) // 幸运星礼包
		{
			if (iMoneyNum == 12)
			{
				tProduct =m_tProductLuckyStar12;
			}
			else if (iMoneyNum == 28)
			{
				tProduct =m_tProductLuckyStar28;
			}
			else if (iMoneyNum == 50)
			{
				tProduct =m_tProductLuckyStar50;
			}
			else if (iMoneyNum == 108)
			{
				tProduct =m_tProductLuckyStar108;
			}
			else if (iMoneyNum == 198)
			{
				tProduct =m_tProductLuckyStar198;
			}
			else if (iMoneyNum == 328)
			{
				tProduct =m_tProductLuckyStar328;
			}
		}
		
		// Null for an unknown type or amount. BaiduPay reports this as -1.
		return tProduct;
	}
	
	/**
	 * True only while the auto-login dialog is waiting. The first handler that sees it clears it.
	 */
	boolean mWaitSwitch = false;
}
