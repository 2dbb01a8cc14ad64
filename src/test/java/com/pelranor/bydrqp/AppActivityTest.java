package com.pelranor.bydrqp;

import static com.pelranor.common.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.TestApp;
import com.pelranor.sdk.SdkLogic;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /** Notes each lifecycle call that reaches the SDK logic. */
    static class RecordingSdkLogic extends SdkLogic {
        /**
         * Entries keep the order of the calls. Results carry their request code so they can be
         * told apart.
         */
        final List<String> calls = new ArrayList<>();
        @Override public void onStart() { calls.add("onStart"); }
        @Override public void onRestart() { calls.add("onRestart"); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onStop() { calls.add("onStop"); }
        @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
        @Override public void onWindowFocusChanged(boolean hasFocus) { calls.add("onWindowFocusChanged"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult:" + requestCode); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("onRequestPermissionsResult:" + requestCode); }
        @Override public void onDestroyBeforeSuperDestroy() { calls.add("onDestroyBeforeSuperDestroy"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
    }

    @Test
    public void startJoinsThePartsAndReadsTheAgentSettings() {
        // Startup points AndroidApi, AndroidApiSdk and SdkLogic at the same activity. It also
        // reads agent_id 1001 and charge_third_infull_type 88 from the shipped agent.txt.
        AppActivity activity = TestApp.start();
        assertSame(activity, AndroidApi.mainActivity);
        assertSame(activity, AndroidApiSdk.m_MainContext);
        assertSame(activity, SdkLogic.m_mainActivity);
        assertEquals(1001, AndroidApiSdk.m_iAgentID);
        assertEquals(88, AndroidApiSdk.m_iThirdInfullType);
        assertEquals(0, AndroidApiSdk.m_iSmsInfullType);
        // Startup sets the keep-screen-on flag.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The crash reporter's channel is the agent id as text.
        assertEquals("1001", CrashReport.getAppChannel());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // Statics are cleared and the recorder is put in place before the activity is built, so
        // the onStart and onResume from setup reach it too.
        TestApp.resetStatics();
        RecordingSdkLogic sdk = new RecordingSdkLogic();
        AndroidApiSdk.m_pSdkLogic = sdk;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Runs a full background-and-return cycle. onCreate is not forwarded, so the list starts
        // with onStart.
        controller.pause().stop().restart().resume().newIntent(new Intent()).windowFocusChanged(true);
        controller.get().onActivityResult(3, 0, null);
        controller.get().onRequestPermissionsResult(7, new String[0], new int[0]);
        controller.pause().stop().destroy();
        // onDestroyBeforeSuperDestroy must come right before onDestroy, after the last onStop.
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onWindowFocusChanged", "onActivityResult:3",
                "onRequestPermissionsResult:7", "onPause", "onStop", "onDestroyBeforeSuperDestroy", "onDestroy"), sdk.calls);
    }

    @Test
    public void exitFinishesTheGameDirectlyOrThroughTheSdk() {
        AppActivity activity = TestApp.start();
        // GameExit finishes through the message queue, so isFinishing is only true after idle. It
        // also kills this package's background processes.
        AndroidApi.GameExit("");
        idle();
        assertTrue(activity.isFinishing());
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.pelranor.bydrqp", shadowOf(am).getBackgroundPackage());

        activity = TestApp.start();
        // Through the SDK command, the exit answers "2" at once and finishes only when the queued
        // work runs.
        assertEquals("2", AndroidApiSdk.sdkCommand("game_exit", "", "", "", ""));
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(activity.isFinishing());
    }
}
