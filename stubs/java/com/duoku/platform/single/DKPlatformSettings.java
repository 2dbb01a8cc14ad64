package com.duoku.platform.single;

/**
 * Stand-in for the platform SDK's settings (the SDK is not served).
 */
public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
