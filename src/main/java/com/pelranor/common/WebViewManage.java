/*
 * Shows at most one web view dialog at a time, turning the screen to the orientation the caller
 * asks for first and turning it back when OnWebViewClosed is called. The shown count, the activity
 * and both orientations are static, so each ShowWebView must be paired with one OnWebViewClosed
 * before another dialog can open.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelranor.dialogwebview.EmWebViewDialogFragment;

/**
 * 功能描述：webview管理类，保证activity里面同一时间只显示一个自定义的dialog弹窗
 */

public class WebViewManage {
    private static int mNewOrientation = -99;
    private static int mOldOrientation = -99;
    private static int mWebViewShown = 0;
    private static Activity mAcitivity = null;

    public static void ShowWebView(Activity ac, String lTitle, String lUrl, String shape)
    {
        //如果已经弹窗dialog
        if (mWebViewShown != 0){
            return;
        }

        mWebViewShown++;
        mAcitivity = ac;
        //先旋转屏幕再弹出dialog
        mOldOrientation = mAcitivity.getRequestedOrientation();
        // Any shape containing "land" picks landscape; every other value picks portrait.
        if (shape.contains("land")){
            mNewOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            mNewOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // The dialog is built on the main looper, so ShowWebView may be called from another
        // thread; the old orientation is read before that happens.
        Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //如果当前屏幕方向和传进来方向一致，直接显示dialog
                if (mNewOrientation == mOldOrientation){
                    EmWebViewDialogFragment webViewDialog = new EmWebViewDialogFragment();
                    //传入参数,显示url
                    webViewDialog.initWithUrl(lTitle,lUrl);
                    webViewDialog.show(mAcitivity.getFragmentManager(), ""+mNewOrientation);
                } else{
                    //旋转屏幕
                    mAcitivity.setRequestedOrientation(mNewOrientation);
                    //再显示dialog
                    EmWebViewDialogFragment webViewDialog = new EmWebViewDialogFragment();
                    //传入参数,显示url
                    webViewDialog.initWithUrl(lTitle,lUrl);
                    webViewDialog.show(mAcitivity.getFragmentManager(), ""+mNewOrientation);
                }
            }
        };
        handler.sendEmptyMessage(0);
    }


    public static void OnWebViewClosed() {
        //如果还没有弹出dialog
        if (mWebViewShown <= 0){
            return;
        }
        mWebViewShown--;
        //如果屏幕方向发生改变，还原方向
        if (mNewOrientation != mOldOrientation){
            // Restores the orientation saved by ShowWebView and notifies AndroidApi.handlerMsg;
            // when no rotation happened, no message is sent.
            mAcitivity.setRequestedOrientation(mOldOrientation);
            //通知主线程屏幕方向已还原
            Message message = new Message();
            message.what  = AndroidApi.WEB_DIALOG_QUIT_MSG;
            AndroidApi.handlerMsg.sendMessage(message);
        }
        mAcitivity = null;
    }

}
