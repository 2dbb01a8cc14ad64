/*
 * Shows a payment-choice dialog whose buttons come from a string of digits, each digit picking the
 * image for one button. Clicks are mapped back from the button id to the digit at the same
 * position and passed to PayDlgListener.OnBtnPay, while the close button and Back call
 * OnBtnCancle; both paths dismiss the dialog.
 */
package com.pelranor.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class ThirdPaymentDlg extends Dialog {

	/**
	 * Indexed by the digits of the order string, so each digit must be 0 to 4; '0' selects the
	 * first entry.
	 */
	private static String[] imageSrc = {
			"ddz_czfs_bg",
			"ddz_czfs_zfb",
			"ddz_czfs_yhk",
			"ddz_czfs_wzf",
			"ddz_czfs_czk",
	};
	private OnBtnListener mBtnListener = null;
	private PayDlgListener mPayDlgListener = null;
	private Context mcontext = null;
	private String mBtnOrder = null;
	private String mStrTitle = "";
	public ThirdPaymentDlg(Context context,String strOrder,String strTitle,PayDlgListener payListener) {
		super(context);
		this.mcontext = context;
		this.mPayDlgListener = payListener;
		mStrTitle = strTitle;
		// Android requires requestFeature before any content is added, so this must stay ahead of
		// setContentView in onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mBtnOrder = strOrder;
		// 点击Dialog以外的区域时Dialog不关闭
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("ThirdPaymentDlg() onCreate");
		// 将背景色设为透明
		ColorDrawable dr = new ColorDrawable(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(dr);

		setContentView(RTools.getLayout("thirdpayment"));

		mBtnListener = new OnBtnListener(this);

		ImageView btn = findViewById(RTools.getID("dialog_close"));
		btn.setScaleX(1.0f);
		btn.setScaleY(1.0f);
		btn.setOnClickListener(mBtnListener);
		btn.setOnTouchListener(mBtnListener);
		int index = 1;
		// Each character fills the next numbered button: for order "13", dialog_1 shows
		// imageSrc[1] and dialog_2 shows imageSrc[3].
		char[] orders = mBtnOrder.toCharArray();
		for (char iPayType:orders){
			// 按钮顺序中的每个数字字符对应一种支付方式的图片
			ImageView payBtn = findViewById(RTools.getID("dialog_"+index));
			// Subtracting '0' turns a character into its digit value, e.g. '2' becomes 2.
			payBtn.setImageResource(RTools.getDrawable(imageSrc[iPayType-'0']));
			payBtn.setOnClickListener(mBtnListener);
			payBtn.setOnTouchListener(mBtnListener);
			payBtn.setScaleX(1.0f);
			payBtn.setScaleY(1.0f);
			index++;
		}
		System.out.println("ThirdPaymentDlg() onCreate end:"+btn);
	}
	
	public class OnBtnListener implements View.OnClickListener,View.OnTouchListener
	{
		private ThirdPaymentDlg mdlgParent = null;
		public OnBtnListener(ThirdPaymentDlg dlgParent)
		{
			mdlgParent = dlgParent;
		}

		@Override
		public void onClick(View v) {
			if(v.getId()==RTools.getID("dialog_close"))
			{
				if(mdlgParent != null){
					mdlgParent.OnBtnCancle();
				}
				return;
			}
			char[] orders = mBtnOrder.toCharArray();
			// Only dialog_1 to dialog_6 are checked, and a button past the end of the order string
			// is ignored.
			for(int i=0;i<6;i++)
			{
				if(v.getId()==RTools.getID("dialog_"+(i+1)))
				{
					if(mdlgParent != null  && i<orders.length)
					{
						// With order "13", a click on dialog_2 passes 3 to OnBtnPay.
						mdlgParent.OnBtnPay(orders[i]-'0');
					}
					break;
				}
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch unconsumed, so the click listener still fires.
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed cancels the dialog; OnBtnCancle then informs the listener.
		super.onBackPressed();
		OnBtnCancle();
	}

	public void OnBtnCancle()
	{
		if(mPayDlgListener != null)
			mPayDlgListener.OnBtnCancle();
		dismiss();
	}

	public void OnBtnPay(int iPayType)
	{
		if(mPayDlgListener != null){
			mPayDlgListener.OnBtnPay(iPayType);
		}
		dismiss();
	}


	public interface PayDlgListener
	{
			public void OnBtnCancle();
			public void OnBtnPay(int iPayType);
	}

}
