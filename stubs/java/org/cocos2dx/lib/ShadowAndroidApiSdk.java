package org.cocos2dx.lib;

import com.pelranor.common.AndroidApiSdk;

import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's native side of AndroidApiSdk, named in robolectric.properties. The
 * order-id call stands in for the game's server: it answers "ok_" and a new order id, and for
 * yeepay also "&&" and a pay page url on a placeholder host that names the order id.
 */
@Implements(AndroidApiSdk.class)
public class ShadowAndroidApiSdk {
    /** Ten digits at most, so an order id fits the SDK's 11 characters. */
    private static final AtomicLong sOrderSeq = new AtomicLong(System.currentTimeMillis() % 9000000000L);

    @Implementation
    protected static void nativeCallBackSdkLogin(int iresult, String strP2, String strP3, String strP4, int iP5) {
        NativeCallLog.record("nativeCallBackSdkLogin", iresult, strP2, strP3, strP4, iP5);
    }

    @Implementation
    protected static void nativeCallBackSdkPay(int iresult, String strP2, int iPayType) {
        NativeCallLog.record("nativeCallBackSdkPay", iresult, strP2, iPayType);
    }

    @Implementation
    protected static String nativeCallBackGetOrderId(int iPrice, int iPayType, int iPayCode, String strSource, String strThirdID) {
        NativeCallLog.record("nativeCallBackGetOrderId", iPrice, iPayType, iPayCode, strSource, strThirdID);
        long lOrderId = sOrderSeq.incrementAndGet();
        if (iPayType == AndroidApiSdk.INFULL_TYPE_YEEPAY) {
            return "ok_" + lOrderId + "&&https://pay.example/yeepay?order_id=" + lOrderId;
        }
        return "ok_" + lOrderId;
    }

    @Implementation
    protected static void nativeCallbackRealName(int iResult, int iAge, int iAgentID, int iUseStatus) {
        NativeCallLog.record("nativeCallbackRealName", iResult, iAge, iAgentID, iUseStatus);
    }

    @Implementation
    protected static void nativeCallBackGooglePayData(String strPay, String strServerIP, String strUid) {
        NativeCallLog.record("nativeCallBackGooglePayData", strPay, strServerIP, strUid);
    }
}
