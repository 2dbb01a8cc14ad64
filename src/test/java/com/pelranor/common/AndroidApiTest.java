package com.pelranor.common;

import static com.pelranor.common.TestApp.findCall;
import static com.pelranor.common.TestApp.idle;
import static com.pelranor.common.TestApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;

import com.pelranor.bydrqp.AppActivity;
import com.pelranor.bydrqp.nfilehelper.InstallPermissionSettingActivity;
import com.pelranor.sdk.SdkLogic;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.NativeCallLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidApiTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = TestApp.start();
    }

    /**
     * Each call shadows the same system service, so settings made through one call persist.
     */
    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        // Both permissions are needed for the telephony getters to return anything but "null".
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        ShadowTelephonyManager telephony = telephony();
        telephony.setDeviceId("8612345678901234567");
        telephony.setSimSerialNumber("898600112233445566778899");
        telephony.setSubscriberId("460011234567890");
        telephony.setLine1Number("+86 138-0013-8000");
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);

        assertEquals("com.pelranor.bydrqp", AndroidApi.GetSelfPackageName());
        assertEquals("1.0", AndroidApi.GetSelfVersion());
        assertEquals("1.0", AndroidApi.GetAppVersionRt("com.pelranor.bydrqp"));
        assertEquals("1", AndroidApi.GetAppVersionCode("com.pelranor.bydrqp"));
        assertEquals("1", AndroidApi.CanOpenApp("com.pelranor.bydrqp"));
        assertEquals("0", AndroidApi.CanOpenApp("no.such.app"));
        // The device id is cut to 15 digits: "8612345678901234567" gives "861234567890123".
        assertEquals("861234567890123", AndroidApi.GetIMEI());
        // GetMacAddr answers with the IMEI when there is one.
        assertEquals("861234567890123", AndroidApi.GetMacAddr());
        // The SIM serial is cut to 20 characters.
        assertEquals("89860011223344556677", AndroidApi.GetICCID());
        assertEquals("460011234567890", AndroidApi.GetIMSI());
        // The "+86", the spaces and the dashes are dropped from the line number.
        assertEquals("13800138000", AndroidApi.GetPhoneNum());
        assertEquals("2", AndroidApi.GetNetWorkOperator());
        assertEquals("1", AndroidApi.CanSendSMS());
        assertEquals(Build.VERSION.RELEASE, AndroidApi.GetOsVersion());
        assertEquals(Build.MODEL, AndroidApi.GetDeviceUserName());
        // Paths end with a slash, so callers append file names directly.
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/", AndroidApi.GetSDResPath());
        assertEquals(AndroidApi.GetSDResPath(), AndroidApi.GetSDResPathByPackageId());
        assertTrue(AndroidApi.GetOAID().length() > 0);
        assertFalse(AndroidApi.GetNetStatusName().equals("NO NETWORK"));

        // Battery level is level / scale as a percentage, so 30 of 60 gives "50".
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60);
        activity.sendStickyBroadcast(battery);
        // The first call only starts the reading. The value is there once the looper has run.
        AndroidApi.GetDevicePower();
        idle();
        assertEquals("50", AndroidApi.GetDevicePower());
    }

    @Test
    public void deviceFactsWithoutASimCardOrThePhoneStatePermission() {
        telephony().setDeviceId("861234567890123");
        telephony().setSimSerialNumber("89860011223344556677");
        // Without the permission, the getters answer the text "null", not a null reference.
        telephony().setReadPhoneStatePermission(false);
        assertEquals("null", AndroidApi.GetIMEI());
        assertEquals("null", AndroidApi.GetICCID());
        telephony().setLine1Number("010-12345678");
        // With no SIM card, the number and subscriber id are "null" and SMS cannot be sent.
        telephony().setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("null", AndroidApi.GetPhoneNum());
        assertEquals("null", AndroidApi.GetIMSI());
        assertEquals("0", AndroidApi.CanSendSMS());
        // Without an IMEI, GetMacAddr falls back to the Wi-Fi MAC.
        assertEquals(AndroidApi.GetWifiMac(), AndroidApi.GetMacAddr());
    }

    @Test
    public void metaInfoIsTheRestOfAMetaInfEntryName() throws Exception {
        // getMetaInfo scans the installed apk for a META-INF entry starting with the given name
        // and returns the rest of that entry's name.
        File apk = new File(activity.getFilesDir(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/channel_1001"));
            zip.closeEntry();
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("_1001", AndroidApi.getMetaInfo("channel"));
        // With no matching entry, it returns "nll".
        assertEquals("nll", AndroidApi.getMetaInfo("other"));
    }

    @Test
    public void screen() {
        // "0" asks for landscape and "1" for portrait.
        AndroidApi.SetScreenOrientation("0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        AndroidApi.SetScreenOrientation("1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertEquals(String.valueOf(dm.widthPixels), AndroidApi.GetScreenWidth());
        assertEquals(String.valueOf(dm.heightPixels), AndroidApi.GetScreenHeight());
        // "1" when the screen is taller than it is wide, else "0".
        assertEquals(dm.heightPixels > dm.widthPixels ? "1" : "0", AndroidApi.GetScreenOrientation());
        // The keyboard height only needs to be a whole number.
        Integer.parseInt(AndroidApi.GetKeybordHeight());
        // With no notch reported anywhere, the answer is "0".
        assertEquals("0", AndroidApi.CheckScreenLiuHai());
    }

    @Test
    public void notchFromTheWindowsCutout() {
        // A cutout 80 pixels deep on the left edge, reported through the insets listener that
        // AppActivity sets on the decor view.
        DisplayCutout cutout = new DisplayCutout(Insets.of(80, 0, 0, 0), new Rect(0, 100, 80, 200), null, null, null);
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        // Only the kinds "0", "3" and "6" count this cutout. The others answer "false".
        assertEquals("true", AndroidApi.getScreenNotch("0"));
        assertEquals("true", AndroidApi.getScreenNotch("3"));
        assertEquals("true", AndroidApi.getScreenNotch("6"));
        assertEquals("false", AndroidApi.getScreenNotch("1"));
        assertEquals("false", AndroidApi.getScreenNotch("2"));
        assertEquals("false", AndroidApi.getScreenNotch("9"));
    }

    @Test
    public void notchFallsBackToTheVendorsAfterASecond() {
        // No cutout was reported, so the answer is "false".
        assertEquals("false", AndroidApi.getScreenNotch("0"));

        // Clearing bNotchCallbacked makes the check fall back to system properties and features.
        AndroidLiuHai.bNotchCallbacked = false;
        // A ro.miui.notch of 1 gives kind "3". The property is reset afterwards so the next check
        // reaches the feature test.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertEquals("3", AndroidApi.CheckScreenLiuHai());
        assertEquals("true", AndroidApi.getScreenNotch("3"));
        assertEquals("false", AndroidApi.getScreenNotch("5"));
        ShadowSystemProperties.override("ro.miui.notch", "0");

        // The screen.heteromorphism system feature gives kind "2".
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals("2", AndroidApi.CheckScreenLiuHai());
    }

    @Test
    public void osMessageShowsADialog() {
        // The dialog appears only after the UI looper runs, and its button takes the given text.
        AndroidApi.ShowOSMsg("标题", "内容", "好的", "cb");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("标题", shadowOf(dialog).getTitle().toString());
        assertEquals("内容", shadowOf(dialog).getMessage().toString());
        assertEquals("好的", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void webPageOpensOneAtATimeAndItsCloseReachesTheEngine() {
        // The "0" flag forces portrait while the page shows.
        AndroidApi.OpenWebView("https://pay.example/a", "充值中心", "0");
        idle();
        DialogFragment page = (DialogFragment) activity.getFragmentManager().findFragmentByTag("1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        ViewGroup root = (ViewGroup) page.getView();
        assertEquals("https://pay.example/a", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());

        // A second page is not opened while one is showing.
        AndroidApi.OpenWebViewWithSize("https://pay.example/b", "b", "100", "100");
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("0"));

        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        idle();
        // Closing through the bar's second child tells the engine and releases the orientation.
        assertEquals("nativeWebViewClose()", findCall("nativeWebViewClose"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        // After the close a new page opens. It is dismissed so later tests start with none.
        AndroidApi.OpenWebViewWithSize("https://pay.example/b", "b", "100", "100");
        idle();
        DialogFragment landPage = (DialogFragment) activity.getFragmentManager().findFragmentByTag("0");
        landPage.dismiss();
        idle();
    }

    @Test
    public void photosFromTheGalleryAndTheCamera() throws Exception {
        // Gallery picks use request code 1 and camera shots use 2.
        AndroidApi.GetImageFromLocal("");
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        // A cancelled pick reports nothing to the engine.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent().setData(picked));
        assertNull(findCall("nativeCallBackImageTake"));
        // An accepted pick copies the picked content into tmp.jpg under GetSDResPath and reports
        // 1.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("nativeCallBackImageTake(1)", findCall("nativeCallBackImageTake"));
        File tmp = new File(AndroidApi.GetSDResPath() + "tmp.jpg");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(tmp.toPath()));

        NativeCallLog.calls.clear();
        AndroidApi.GetImageFromCamera("");
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes to tmp.jpg through a file uri, and the old copy is deleted before the
        // camera starts.
        assertEquals(Uri.fromFile(tmp), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertFalse(tmp.exists());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("nativeCallBackImageTake(2)", findCall("nativeCallBackImageTake"));
    }

    /** Installs a package whose activity takes ACTION_SEND, of the type given or of none. */
    private void installApp(String pkg, String activityName, String type) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, activityName);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openAnotherAppOrItsShopPage() throws Exception {
        // When the app is not installed, the shop url opens in com.android.browser.
        AndroidApi.openApplicatoin("com.other.game", "com.other.game.Main", "http://shop.example/game");
        idle();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://shop.example/game"), browser.getData());
        assertEquals("com.android.browser", browser.getComponent().getPackageName());

        installApp("com.other.game", "com.other.game.Main", "text/plain");
        AndroidApi.openApplicatoin("com.other.game", "com.other.game.Main", "http://shop.example/game");
        idle();
        // When installed, the named activity starts with userName "0" and dateUser "1".
        Intent game = nextStarted();
        assertEquals(new ComponentName("com.other.game", "com.other.game.Main"), game.getComponent());
        assertEquals("0", game.getStringExtra("userName"));
        assertEquals("1", game.getStringExtra("dateUser"));

        // The luaCommond route "openApplication" behaves the same way.
        LuaCallJavaFuns.luaCommond("openApplication", "com.third.game", "com.third.game.Main", "http://shop.example/third");
        idle();
        assertEquals(Uri.parse("http://shop.example/third"), nextStarted().getData());

        // The update url is opened in a browser package rather than downloaded here.
        AndroidApi.StartApkUpdate("http://dl.example/game.apk");
        Intent update = nextStarted();
        assertEquals("org.chromium.webview_shell", update.getComponent().getPackageName());
        assertEquals(Uri.parse("http://dl.example/game.apk"), update.getData());
    }

    @Test
    public void openAppFallsBackToTheLobbyAndRestartsItForAnotherPlayer() throws Exception {
        installApp("com.other.game", "com.other.game.Main", "text/plain");
        // A missing activity answers "0".
        assertEquals("0", AndroidApi.OpenApp("com.other.game", "com.other.game.Gone", "bob", "pw", ""));
        installApp("com.other.lobby", "com.pelranor.lobby.lobby", null);
        // For a package with com.pelranor.lobby.lobby, a missing activity falls back to that one
        // and answers "1".
        assertEquals("1", AndroidApi.OpenApp("com.other.lobby", "com.other.lobby.Gone", "bob", "pw", ""));
        assertEquals("com.pelranor.lobby.lobby", nextStarted().getComponent().getClassName());

        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.other.game", 4321, null);
        // The target game is made to look running, so OpenApp decides whether to kill it first.
        shadowOf(am).setProcesses(List.of(process));
        // game id 10 and user id 5, little-endian hex
        String loginData = "0A000000" + "FFFFFFFF" + "05000000";
        // Launching with new login data first kills the running game's background processes.
        assertEquals("1", AndroidApi.OpenApp("com.other.game", "com.other.game.Main", "carol", "pw", loginData));
        assertEquals(loginData, nextStarted().getStringExtra("dateUser"));
        assertEquals("com.other.game", shadowOf(am).getBackgroundPackage());
        // The marker shows whether the next call kills again.
        am.killBackgroundProcesses("marker");
        // With the same login data, the running game is left alone.
        AndroidApi.OpenApp("com.other.game", "com.other.game.Main", "carol", "pw", loginData);
        assertEquals("marker", shadowOf(am).getBackgroundPackage());
        // A changed user id kills it again.
        AndroidApi.OpenApp("com.other.game", "com.other.game.Main", "carol", "pw", "0A000000" + "FFFFFFFF" + "06000000");
        assertEquals("com.other.game", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void installAnUpdateAsksForTheInstallPermissionFirst() throws Exception {
        File apk = new File(activity.getFilesDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Without the install permission, InstallApp goes through
        // InstallPermissionSettingActivity.
        AndroidApi.InstallApp(apk.getPath());
        Intent ask = nextStarted();
        assertEquals(InstallPermissionSettingActivity.class.getName(), ask.getComponent().getClassName());

        InstallPermissionSettingActivity setting = Robolectric.buildActivity(InstallPermissionSettingActivity.class, ask).setup().get();
        Intent settings = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals(Uri.parse("package:com.pelranor.bydrqp"), settings.getData());
        // The permission is granted before returning, so the installer starts and the setting
        // screen finishes.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(setting).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(setting.isFinishing());
        // The installer gets a content uri it can read, holding the apk's 3 bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertEquals(3, in.readAllBytes().length);
        }

        // With the permission already held, a second install starts the installer directly with
        // the same uri.
        AndroidApi.InstallApp(apk.getPath());
        assertEquals(install.getData(), nextStarted().getData());

        // A missing apk shows 安装文件不存在 instead.
        AndroidApi.InstallApp(new File(activity.getFilesDir(), "none.apk").getPath());
        idle();
        assertEquals("安装文件不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void deleteTempApkFilesKeepsOtherFiles() throws Exception {
        File dir = new File(activity.getFilesDir(), "down");
        dir.mkdirs();
        for (String name : new String[] {"a.apk", "b.patch", "c.txt"}) {
            new File(dir, name).createNewFile();
        }
        // Only .apk and .patch files are deleted, so c.txt stays.
        AndroidApi.DeleteTempApkFile(dir.getPath());
        assertEquals(List.of("c.txt"), List.of(dir.list()));
    }

    @Test
    public void shareGoesToTheSdkAndImagesToWeChat() throws Exception {
        List<Bundle> extras = new ArrayList<>();
        AndroidApiSdk.m_pSdkLogic = new SdkLogic() {
            @Override
            public void sdkExtraCommond(String command, Bundle bundle) {
                extras.add(bundle);
            }
        };
        // GameShare hands its fields to the SDK as a Bundle under key "GameShare" and keeps the
        // share type as a number.
        AndroidApi.GameShare("2", "http://img", "title", "text", "http://dl", "appid", "key", "keyurl");
        assertEquals("GameShare", extras.get(0).getString("key"));
        assertEquals("http://img", extras.get(0).getString("strSharedImageURL"));
        assertEquals(2, AndroidApi.iShareType);

        File image = new File(AndroidApi.GetImagePhotoPath(), "shot.jpg");
        image.getParentFile().mkdirs();
        image.createNewFile();
        // Without the com.tencent.mm package, the share stops with a toast.
        AndroidApi.GameImgShare("2", image.getPath(), "1", "http://dl", "title", "param");
        idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        installApp("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", null);
        // Share type "2" goes to ShareImgUI and "1" to ShareToTimeLineUI, each with a file uri of
        // the image.
        AndroidApi.GameImgShare("2", image.getPath(), "1", "http://dl", "title", "param");
        idle();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
        AndroidApi.GameImgShare("1", image.getPath(), "1", "http://dl", "title", "param");
        idle();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", nextStarted().getComponent().getClassName());

        image.delete();
        // A missing image gives the 图片不存在 toast.
        AndroidApi.GameImgShare("1", image.getPath(), "1", "http://dl", "title", "param");
        idle();
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareCopiesAnImageIntoTheGalleryFirstAndStopsWhenItIsRefused() throws Exception {
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        installApp("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", null);
        // An image outside GetImagePhotoPath is first copied into the gallery under a bkby_share_
        // name and announced with a media scan. The share then sends the copy.
        AndroidApi.GameImgShare("2", image.getPath(), "1", "http://dl", "title", "param");
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File copy = new File(scan.getData().getPath());
        assertTrue(copy.getName().startsWith("bkby_share_") && copy.exists());
        idle();
        assertEquals(Uri.fromFile(copy), nextStarted().getParcelableExtra(Intent.EXTRA_STREAM));

        // When the gallery refuses to store the copy, the share stops with the 图片不存在 toast.
        Robolectric.setupContentProvider(RefusingGallery.class, MediaStore.AUTHORITY);
        AndroidApi.GameImgShare("2", image.getPath(), "1", "http://dl", "title", "param");
        idle();
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
    }

    /** A gallery that stores nothing, as when storage is denied. */
    public static class RefusingGallery extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null cursor is what makes the gallery copy fail.
            return null;
        }
    }

    /** A provider that only answers queries. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** A contacts provider with four contacts, one with no name, and their phone rows. */
    public static class FakeContacts extends QueryOnlyProvider {
        /**
         * Each row pairs a contact id with a number. Contact 1 has a mobile and a landline number,
         * and contact 3 has an empty name.
         */
        private static final String[][] PHONES = {
            {"1", "+86 139 0000 0001"}, {"1", "010-12345678"}, {"2", "13700000002"}, {"3", "13500000003"}, {"4", "13600000004"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[] {"_id", "display_name"});
                contacts.addRow(new Object[] {"1", "王五"});
                contacts.addRow(new Object[] {"2", "Alice^#Smith"});
                contacts.addRow(new Object[] {"3", ""});
                contacts.addRow(new Object[] {"4", "张三"});
                return contacts;
            }
            MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] phone : PHONES) {
                // Phone rows are picked by the exact selection "contact_id = <id>".
                if (selection.equals("contact_id = " + phone[0])) {
                    phones.addRow(new Object[] {phone[1]});
                }
            }
            return phones;
        }
    }

    @Test
    public void contactsWithMobileNumbersInNameOrder() {
        // With no contacts provider, the answer is the text "null".
        assertEquals("null", AndroidApi.GetContactInfo());
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        // Entries are name^number#, sorted in pinyin order. The nameless contact and the landline
        // are left out, and ^ and # inside a name come out changed.
        assertEquals("Alice--..^13700000002#王五^13900000001#张三^13600000004#", AndroidApi.GetContactInfo());
    }

    /** A phone with a SIM card that sends SMS (Robolectric has no SMS service to ask). */
    private static void smsSubscription() {
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
    }

    @Test
    public void smsGoesToTheGivenNumber() {
        smsSubscription();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Plain text goes out as a multipart send, even when it fits in one part.
        AndroidApi.SendSMS("hello", "10086");
        assertEquals("10086", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(List.of("hello"), sms.getLastSentMultipartTextMessageParams().getParts());

        // The nsjzc text goes as a single message with a sent intent.
        AndroidApi.SendSMS("nsjzc 1", "10658");
        assertEquals("10658", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("nsjzc 1", sms.getLastSentTextMessageParams().getText());
        assertTrue(sms.getLastSentTextMessageParams().getSentIntent() != null);
    }

    @Test
    public void vacPurchaseReportsTheSendResultOnce() {
        smsSubscription();
        // The send result reaches the engine once: the first SENT_SMS_ACTION broadcast is reported
        // and a second one is not.
        AndroidApi.YiDongVac("shop", "code", "cp", "phone");
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertEquals("nativeCallbackYiDongVacResult(0,订单已提交，充值成功后会通过短信提示，请注意查收)", findCall("nativeCallbackYiDongVacResult"));
        NativeCallLog.calls.clear();
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertTrue(TestApp.calls().isEmpty());

        AndroidApi.YiDongVac("shop", "code", "cp", "phone");
        // A failed send reports 1 with 短信发送失败.
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, SmsManager.RESULT_ERROR_RADIO_OFF, null, null);
        idle();
        assertEquals("nativeCallbackYiDongVacResult(1,短信发送失败)", findCall("nativeCallbackYiDongVacResult"));
    }

    /** A launcher's settings provider whose favourites hold one shortcut, titled with the app's name. */
    public static class FakeLauncher extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor favorites = new MatrixCursor(new String[] {"title"});
            // Only a favourites query for the title Pelranor finds the shortcut.
            if (uri.getPath().equals("/favorites") && selection.equals("title=?") && selectionArgs[0].equals("Pelranor")) {
                favorites.addRow(new Object[] {"Pelranor"});
            }
            return favorites;
        }
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void shortcutIsAddedOnceAndOnlyWhereTheLauncherLacksIt() {
        AndroidApi.AddShortCut();
        // The second call broadcasts nothing, because the first add is remembered in the default
        // shared preferences.
        AndroidApi.AddShortCut();
        List<Intent> added = broadcasts("com.android.launcher.action.INSTALL_SHORTCUT");
        assertEquals(1, added.size());
        assertEquals("Pelranor", added.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // duplicate is false so the launcher does not add a second icon.
        assertFalse(added.get(0).getBooleanExtra("duplicate", true));
        Intent launch = added.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(new ComponentName(activity, AppActivity.class), launch.getComponent());
        Intent.ShortcutIconResource icon = added.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("com.pelranor.bydrqp:drawable/icon", icon.resourceName);

        // Forgetting the earlier add leaves the launcher's favourites as the only guard.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.android.launcher3.settings";
        provider.readPermission = "com.android.launcher.permission.READ_SETTINGS";
        provider.packageName = "com.android.launcher3";
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.android.launcher3";
        launcher.providers = new ProviderInfo[] {provider};
        shadowOf(activity.getPackageManager()).installPackage(launcher);
        Robolectric.setupContentProvider(FakeLauncher.class, provider.authority);
        // The launcher already lists the shortcut, so no broadcast follows.
        AndroidApi.AddShortCut();
        assertEquals(1, broadcasts("com.android.launcher.action.INSTALL_SHORTCUT").size());

        // Removal broadcasts UNINSTALL_SHORTCUT with the same name.
        AndroidApi.DelShortCut();
        Intent removed = broadcasts("com.android.launcher.action.UNINSTALL_SHORTCUT").get(0);
        assertEquals("Pelranor", removed.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void typedTextGoesToTheEnginesView() {
        // The text is passed to the engine as is.
        AndroidApi.SetInputString("你好");
        assertEquals("SetInputString(你好)", findCall("SetInputString"));
    }
}
