package org.cocos2dx.lib;

import com.pelranor.common.AndroidApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's native side of AndroidApi, named in robolectric.properties.
 */
@Implements(AndroidApi.class)
public class ShadowAndroidApi {
    @Implementation
    protected static void nativeWebViewClose() {
        NativeCallLog.record("nativeWebViewClose");
    }

    @Implementation
    protected static void nativeCallBackWebViewReturnParam(String strParam) {
        NativeCallLog.record("nativeCallBackWebViewReturnParam", strParam);
    }

    @Implementation
    protected static void nativeCallBackImageTake(int iType) {
        NativeCallLog.record("nativeCallBackImageTake", iType);
    }

    @Implementation
    protected static void nativeCallbackYiDongVacResult(int iRet, String strMsg) {
        NativeCallLog.record("nativeCallbackYiDongVacResult", iRet, strMsg);
    }
}
