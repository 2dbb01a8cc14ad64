/*
 * Runs recording commands on the thread whose Looper was current when Init built the Handler, and
 * routes each one to the shared AudioRecorder by its first argument. Init must be called before
 * SpeakCommand, because SpeakCommand posts through m_handler. SpeakCommand only queues a ParamInfo
 * and returns at once, and ApiSpeakHandler later unpacks it into SpeakCommandInner. onStop and
 * onPause skip the queue and stop any recording directly. Progress and results go back to native
 * code through nativeSpeakNotice.
 */
package com.pelranor.speak;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelranor.common.ParamInfo;

import java.io.File;

public class AndroidApiSpeak {
    private static Activity m_mainActivity = null;
    private static Handler m_handler = null;

    //---------------------外部调用--------------------
    public static void Init(Activity activity)
    {
        m_handler = new ApiSpeakHandler();
        m_mainActivity = activity;
    }
    /**
     * Returns "1" as soon as the message is queued, before the command runs; its outcome arrives
     * only later, through nativeSpeakNotice.
     */
    public static String SpeakCommand(String P1, String P2, String P3, String P4, String P5)
    {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = new ParamInfo(P1, P2, P3, P4, P5);
        m_handler.sendMessage(msg);

        return "1";
    }
    public static String SpeakCommandInner(String P1, String P2, String P3, String P4, String P5) {
        System.out.println("SpeakCommandInner:" + P1);

        String strResult = "1";

        // For a start command, P2 is the output file path and P3 is the encoded-size limit in
        // bytes, parsed with Integer.parseInt. A start that arrives while a recording is still
        // running is dropped and returns "1".
        if (P1.equalsIgnoreCase("game_sound_record_start")) {
            if (false == AudioRecorder.GetInstance().IsStop()) {
                System.out.println("error m_recorder not stop");
                return strResult;
            }
            String strFileNameFull = P2;
            System.out.println("strFileNameFull:" + strFileNameFull);
            File fileTest = new File(strFileNameFull);
            // An existing file at the path is removed, so the new recording does not land on an
            // old one.
            if (fileTest.exists() && fileTest.isFile()) {
                fileTest.delete();
            }

            AudioRecorder.GetInstance().SetFile(strFileNameFull);

            int iSoundSizeLimit = Integer.parseInt(P3);
            AudioRecorder.GetInstance().SetSoundSizeLimit(iSoundSizeLimit);

            AudioRecorder.GetInstance().prepareAudio();
        } else if (P1.equalsIgnoreCase("game_sound_record_stop")) {
            if (false == AudioRecorder.GetInstance().IsStop()) {
                AudioRecorder.GetInstance().StopRecord();
            }
        }

        return strResult;
    }

    /**
     * Called directly rather than through the handler, so the stop flag is set on the caller's
     * thread.
     */
    public static void onStop()
    {
        SpeakCommandInner("game_sound_record_stop", "", "", "", "");
    }

    public static void onPause() {
        SpeakCommandInner("game_sound_record_stop", "", "", "", "");
    }

    public static int SPEAK_NOTICE_SWING = 1;//震荡通知
    public static int SPEAK_NOTICE_PRE_OK = 2;//录音初始化好
    public static int SPEAK_NOTICE_STOP = 3;//录音停止
    public static int SPEAK_NOTICE_FINISH = 4;//完成

    /**
     * Implemented in native code; it receives the codes above with "1", "ok" or "error" as the
     * value.
     */
    public native static void nativeSpeakNotice(int i, String sValue);

    public static class ApiSpeakHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 carries a ParamInfo; other messages are ignored.
            if(msg.what == 1)
            {
                ParamInfo info = (ParamInfo)msg.obj;
                SpeakCommandInner(info.P1, info.P2, info.P3, info.P4, info.P5);
            }
        }
    }
}
