package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the ad service's identifier client (not served): one id, made on first asking and
 * kept, with ad tracking not limited.
 */
public class AdvertisingIdClient {
    private static String sId = null;

    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
        // Random and kept only for this process here, unlike the real device-wide OAID.
        if (sId == null) {
            sId = UUID.randomUUID().toString();
        }
        return new Info(sId, false);
    }

    public static class Info {
        private final String mId;
        private final boolean mLimitAdTrackingEnabled;

        Info(String id, boolean limitAdTrackingEnabled) {
            mId = id;
            mLimitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return mId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return mLimitAdTrackingEnabled;
        }
    }
}
