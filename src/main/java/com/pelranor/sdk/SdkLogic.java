/*
 * Adapts the game's SdkLogicBase hooks to one DKBaidu instance. Ini stores the activity and starts
 * the platform; later lifecycle, login, pay and exit calls are forwarded to the same instance. Ini
 * must run first, since DKBaidu needs the activity set there.
 */
package com.pelranor.sdk;

import android.app.Activity;

import com.pelranor.common.GlobalMethod;
import com.pelranor.common.SdkLogicBase;

public class SdkLogic extends SdkLogicBase
{
	public static Activity m_mainActivity;

	private DKBaidu m_DKBaidu=new DKBaidu();

	int m_iNetWorkOperator=0;
	public String sdkCommand(String strCommand,String strArg1,String strArg2,String strArg3,String strArg4)
	{
		String strResult="1";

		// Matched case-insensitively, this returns "2" after starting the exit flow. Every other
		// command does nothing and returns "1".
		if (strCommand.equalsIgnoreCase("game_exit")) //退出游戏
		{
			strResult="2";
			m_DKBaidu.BaiduQuit();
		}

		return strResult;
	}

	public void Ini(Activity activity)
	{
		m_mainActivity=activity;

		m_iNetWorkOperator=GlobalMethod.GetNetWorkOperator(m_mainActivity);

		m_DKBaidu.BaiduInitSDK(activity);
	}

	@Override
	public void onDestroy()
	{
	}
	
	/**
	 * Platform teardown happens here rather than in onDestroy, which is empty.
	 */
	public void onDestroyBeforeSuperDestroy()
	{
		m_DKBaidu.BaiduBeforeDestroy();
	}

	@Override
	public void onResume(){m_DKBaidu.onResume();}
	@Override
	public void onPause() {m_DKBaidu.onPause();}
	
	public String getOrderReqChargeSource(int iPayCode,float fPrice)  //获得充值来源
	{
		System.out.println("SdkLogic:getOrderReqChargeSource:"+iPayCode);
		// Returns the four-letter string "null", not a null reference.
		return "null";
	}
	
	@Override
	public void sdkPay(int iPayCode,String strOrder,String strExtra,float fPrice,int iInFullType)		//请求充值
	{
		System.out.println("sdkPay in sdkLogic ----- "+iPayCode+" "+strOrder+" "+strExtra+" "+fPrice+" "+iInFullType+":");
		
		// iPayCode is passed as the purchase type, and fPrice selects the tier.
		m_DKBaidu.BaiduPay(iPayCode, strOrder, strExtra, fPrice, iInFullType);
	}

	@Override
	public void sdkLogin(String strArg1,String strArg2,String strArg3,String strArg4,String strArg5)//登陆
	{
		m_DKBaidu.Login(strArg1, strArg2, strArg3, strArg4, strArg5);
	}

	@Override
	public void sdkRealName(String strArg1,String strArg2,String strArg3,String strArg4,String strArg5)//实名认证
	{
		// Real-name verification is left entirely to the base class.
		super.sdkRealName(strArg1,strArg2,strArg3,strArg4,strArg5);
	}
}
