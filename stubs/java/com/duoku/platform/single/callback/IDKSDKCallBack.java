package com.duoku.platform.single.callback;

/**
 * Stand-in for the platform SDK's callback (the SDK is not served): each answer is a JSON text.
 */
public interface IDKSDKCallBack {
    void onResponse(String s);
}
