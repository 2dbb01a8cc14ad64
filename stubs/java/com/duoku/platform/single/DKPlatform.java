package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import java.util.Random;

/**
 * Stand-in for the platform SDK's sign-in and billing (the SDK is not served). It answers at once:
 * init with 5001; login with 7000 and an account id that it makes and keeps, a change of account
 * with a new one; the pay centre unpaid (3014, closed by the player) unless a test sets another
 * answer; exit, so that the game exits. Its other calls do nothing.
 */
public class DKPlatform {
    private static final DKPlatform sInstance = new DKPlatform();
    private static String sPayCenterAnswer = "{\"function_status_code\":3014}";
    private final Random mRandom = new Random();
    private String mUid = null;

    public static DKPlatform getInstance() {
        return sInstance;
    }

    /** Only a test calls this: the pay centre's next answers, a JSON text. */
    public static void setPayCenterAnswer(String strAnswer) {
        sPayCenterAnswer = strAnswer;
    }

    public void invokeBDInitApplication(Application application) {
    }

    public void init(Activity activity, boolean bLandscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":5001}");
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callback) {
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":0}");
    }

    public void invokeBDLogin(Activity activity, IDKSDKCallBack callback) {
        if (mUid == null) {
            mUid = newUid();
        }
        answerLogin(callback);
    }

    public void invokeBDChangeAccount(Activity activity, IDKSDKCallBack callback) {
        mUid = newUid();
        answerLogin(callback);
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo propsInfo, Object cmData, Object ybkData, IDKSDKCallBack callback) {
        System.out.println("DKPlatform pay centre: " + propsInfo);
        callback.onResponse(sPayCenterAnswer);
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":0}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
    }

    public void stopSuspenstionService(Activity activity) {
    }

    private String newUid() {
        return String.valueOf(100000000 + mRandom.nextInt(900000000));
    }

    private void answerLogin(IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":7000,\"bd_uid\":\"" + mUid + "\"}");
    }
}
