package com.pelranor.common;

import android.os.Message;

/**
 * A notice dialog's texts, handed to AndroidApi.handlerMsg, which shows the dialog on the UI
 * thread.
 */
public class CoutionDlgMsg {
	public String strTitle;
	public String strMsg;
	public String strBtnConfirm;

	public static void ShowCoutionDlg(String strTitle, String strMsg, String strBtnConfirm)
	{
		CoutionDlgMsg dlgMsg = new CoutionDlgMsg();
		dlgMsg.strTitle = strTitle;
		dlgMsg.strMsg = strMsg;
		dlgMsg.strBtnConfirm = strBtnConfirm;

		// This only queues the message. The dialog appears once the UI thread's looper runs it, so
		// the call returns before anything shows.
		Message msg = new Message();
		msg.what = AndroidApi.SHOW_COUTION_DLG_MSG;
		msg.obj = dlgMsg;
		AndroidApi.handlerMsg.sendMessage(msg);
	}
}
