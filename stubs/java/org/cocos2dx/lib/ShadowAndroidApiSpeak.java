package org.cocos2dx.lib;

import com.pelranor.speak.AndroidApiSpeak;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's native side of AndroidApiSpeak, named in robolectric.properties.
 */
@Implements(AndroidApiSpeak.class)
public class ShadowAndroidApiSpeak {
    @Implementation
    protected static void nativeSpeakNotice(int i, String sValue) {
        NativeCallLog.record("nativeSpeakNotice", i, sValue);
    }
}
