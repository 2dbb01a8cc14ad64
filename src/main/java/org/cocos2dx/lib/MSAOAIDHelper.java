/*
 * Fetches the advertising ID once, on a background thread, through the HMS AdvertisingIdClient,
 * and serves it from getOAID. iStatus goes from 0 to 1 when Init first runs and to 2 once the
 * thread begins, so later Init calls do nothing.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public class MSAOAIDHelper {
    private static final String TAG = "MSAOAIDHelper";
    private static String advertisingId = null;
    private static boolean limitAdTrackingEnabled = false;
    private static int iStatus = 0;             //0未初始化 1已启动线程 2正在获取或已获取
    public static void Init(final Context context) {
        if (iStatus == 0) {
            iStatus = 1;
            new Thread() {
                @Override
                public void run() {
                    try {
                        iStatus = 2;
                        AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        advertisingId = advertisingIdInfo.getId();
                        limitAdTrackingEnabled = advertisingIdInfo.isLimitAdTrackingEnabled();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG, "OAID result:" +
                            "advertisingId=" + advertisingId + "," +
                            "limitAdTrackingEnabled=" + limitAdTrackingEnabled);
                }
            }.start();
        }
    }

    public static String getOAID() {
        // If the thread has not begun yet, getOAID waits a fixed 2 s before reading the value.
        // Once the thread is running, it does not wait for the result.
        if (advertisingId == null && iStatus < 2) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Returns "" when no ID has been read yet or when limited ad tracking is on.
        return (advertisingId == null || limitAdTrackingEnabled) ? "" : advertisingId;
    }
}
