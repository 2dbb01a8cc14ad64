package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GlobalMethodTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nickNameRule() {
        assertEquals("1", AndroidApi.CheckNickNameCorrect("张三"));
        assertEquals("1", AndroidApi.CheckNickNameCorrect("张三abc_1234"));
        // Ten characters pass and eleven fail.
        assertEquals("0", AndroidApi.CheckNickNameCorrect("张三abc_12345"));
        // "张三" passes but "张a" does not, even at the same length.
        assertEquals("0", AndroidApi.CheckNickNameCorrect("张a"));
        assertEquals("0", AndroidApi.CheckNickNameCorrect("张"));
        assertEquals("0", AndroidApi.CheckNickNameCorrect("张三!"));
    }

    @Test
    public void md5AndRandomStrings() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GlobalMethod.md5("abc"));
        assertTrue(GlobalMethod.CreateRandString(12).matches("[0-9A-Z]{12}"));
        // Length 0 gives an empty string.
        assertEquals("", GlobalMethod.CreateRandString(0));
    }

    @Test
    public void sharedPreferences() {
        // spPush is static, so it is cleared to keep earlier tests from affecting this one.
        GlobalMethod.spPush = null;
        assertEquals(0, GlobalMethod.GetSharedPreferencesInt(app, "i"));
        assertEquals("", GlobalMethod.GetSharedPreferencesStr(app, "s"));
        GlobalMethod.SetSharedPreferencesInt(app, "i", 42);
        GlobalMethod.SetSharedPreferencesStr(app, "s", "v");
        assertEquals(42, GlobalMethod.GetSharedPreferencesInt(app, "i"));
        assertEquals("v", GlobalMethod.GetSharedPreferencesStr(app, "s"));
    }

    @Test
    public void httpPostAnswersTheBodyOnlyOn200() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            LinkedList<BasicNameValuePair> params = new LinkedList<>();
            params.add(new BasicNameValuePair("name", "张三"));
            params.add(new BasicNameValuePair("id", "7"));
            // The server echoes the request body, so this is the form-encoded parameters in order,
            // with the name percent-encoded as UTF-8 bytes.
            assertEquals("name=%E5%BC%A0%E4%B8%89&id=7", GlobalMethod.GetHttpInfo(base + "/ok", params));
            // Null parameters send an empty body, which comes back as "".
            assertEquals("", GlobalMethod.GetHttpInfo(base + "/ok", null));
            // Any status other than 200 yields null, even when the server sends a body back.
            assertNull(GlobalMethod.GetHttpInfo(base + "/missing", params));
        } finally {
            server.stop(0);
        }
        // Nothing listens on port 1, so a failed connection also yields null.
        assertNull(GlobalMethod.GetHttpInfo("http://localhost:1/", null));
    }

    @Test
    public void execReadsErrorsThenOutput() throws Exception {
        // The error stream is read first, then a newline is added, then standard output follows;
        // with no errors the result starts with "\n".
        assertEquals("\nhi\n", GlobalMethod.exec(new String[] {"echo", "hi"}));
        // A command that cannot be started yields "" rather than throwing.
        assertEquals("", GlobalMethod.exec(new String[] {"/no/such/command"}));
        // This writes far more to stdout than a pipe holds while stderr is read first. It runs on
        // a daemon thread with a timeout, so a blocked exec fails the test instead of hanging the
        // run.
        FutureTask<String> big = new FutureTask<>(() -> GlobalMethod.exec(new String[] {"sh", "-c", "echo err >&2; seq 100000"}));
        Thread thread = new Thread(big);
        thread.setDaemon(true);
        thread.start();
        String out = big.get(30, TimeUnit.SECONDS);
        assertTrue(out.startsWith("err\n\n1\n2\n"));
        assertTrue(out.endsWith("\n99999\n100000\n"));
    }

    @Test
    public void packageFacts() throws Exception {
        assertEquals("com.pelranor.bydrqp.AppActivity", GlobalMethod.GetLaunchActivityName(app));
        assertEquals(100, GlobalMethod.GetAppVersionInt(app, app.getPackageName()));
        // An unknown package falls back to "1".
        assertEquals("1", GlobalMethod.GetAppVersion(app, "no.such.app"));
        for (String name : new String[] {"1.2.3", null}) {
            PackageInfo other = new PackageInfo();
            other.packageName = "other.app";
            other.versionName = name;
            shadowOf(app.getPackageManager()).installPackage(other);
            // A package installed with the default versionCode gives 0, whether its versionName is
            // set or null.
            assertEquals(0, GlobalMethod.GetAppVersionInt(app, "other.app"));
        }

        assertEquals("", GlobalMethod.getMetaStringValue(app, "channel"));
        assertEquals(0, GlobalMethod.getMetaIntValue(app, "channel_id"));
        Bundle meta = new Bundle();
        meta.putString("channel", "c1");
        meta.putInt("channel_id", 9);
        // The metadata goes on the package manager's own package info so that later lookups see
        // it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("c1", GlobalMethod.getMetaStringValue(app, "channel"));
        assertEquals(9, GlobalMethod.getMetaIntValue(app, "channel_id"));
    }

    @Test
    public void networkStatus() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(GlobalMethod.CheckNetStatus(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(GlobalMethod.CheckNetStatus(app));
        assertEquals("NO NETWORK", GlobalMethod.GetNetStatusName(app));
    }

    @Test
    public void progressDialogIsSharedAndDismissed() {
        GlobalMethod.showProgressDialog(app, "a");
        GlobalMethod.showProgressDialog(app, "b");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The second call reuses the shown dialog instead of opening another.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        GlobalMethod.dismissProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        GlobalMethod.showProgressDialog(first.get(), "c");
        GlobalMethod.dismissProgressDialog();
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The first activity is destroyed, so the dialog must be rebuilt on the second one.
        GlobalMethod.showProgressDialog(second, "d");
        assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        GlobalMethod.dismissProgressDialog();
    }

    @Test
    public void thumbnailsShrinkToAtMost96() {
        Bitmap big = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Bitmap thumb = GlobalMethod.createBitmapThumbnail(big);
        assertEquals(96, thumb.getWidth());
        // Both sides become 96, so the 2:1 shape is not kept.
        assertEquals(96, thumb.getHeight());
        Bitmap small = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // A bitmap already within 96 comes back as the same instance.
        assertSame(small, GlobalMethod.createBitmapThumbnail(small));
    }
}
