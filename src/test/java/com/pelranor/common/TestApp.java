package com.pelranor.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelranor.bydrqp.AppActivity;
import com.pelranor.sdk.SdkLogic;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.NativeCallLog;
import org.cocos2dx.lib.NotchInfoHelper;
import org.robolectric.Robolectric;

/**
 * Starts the app as the launcher does, with the static state that a new process would have, and
 * runs the main looper while a job's own threads finish.
 */
public class TestApp {
    public static AppActivity start() {
        // Statics outlive a test in the same JVM, so they are reset before the activity is built.
        resetStatics();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs what setup posted to the main looper, so the activity is settled on return.
        idle();
        return activity;
    }

    /** The static state that a new process starts with, where a test before left another. */
    public static void resetStatics() {
        NativeCallLog.calls.clear();
        GlobalMethod.spPush = null;
        GlobalMethod.m_strSdPath = "";
        GlobalMethod.g_iNetWorkOperator = -1;
        AndroidApi.strWifiMac = null;
        // A new instance drops requests that an earlier test left pending in _list.
        PermissionApi._instance = new PermissionApi();
        try {
            // mDisplayCutout is a private static field, so it is reached by reflection and cleared
            // to null.
            Field cutout = NotchInfoHelper.class.getDeclaredField("mDisplayCutout");
            cutout.setAccessible(true);
            cutout.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        AndroidLiuHai.bNotchCallbacked = false;
        AndroidLiuHai.clearNotchPos();
        AndroidApiSdk.m_pSdkLogic = new SdkLogic();
        AndroidApiSdk.m_bShowThirdDlg = false;
        AndroidApiSdk.m_iInFullType = 0;
        AndroidApi.m_strPhotoPath = "";
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The engine calls so far show how far the job got before the time ran out.
                fail("timed out; engine calls: " + NativeCallLog.calls);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for an engine call whose text starts with the prefix, and answers it. */
    public static String waitForCall(String prefix) {
        waitFor(() -> findCall(prefix) != null);
        return findCall(prefix);
    }

    public static String findCall(String prefix) {
        for (String call : calls()) {
            if (call.startsWith(prefix)) {
                return call;
            }
        }
        return null;
    }

    public static List<String> calls() {
        // Copies under the list's own lock, so callers iterate a snapshot rather than the shared
        // list.
        synchronized (NativeCallLog.calls) {
            return new ArrayList<>(NativeCallLog.calls);
        }
    }
}
