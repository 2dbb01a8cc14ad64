package com.pelranor.common;

import static com.pelranor.common.TestApp.calls;
import static com.pelranor.common.TestApp.findCall;
import static com.pelranor.common.TestApp.idle;
import static com.pelranor.common.TestApp.waitFor;
import static com.pelranor.common.TestApp.waitForCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.duoku.platform.single.DKPlatform;
import com.pelranor.bydrqp.AppActivity;

import org.cocos2dx.lib.NativeCallLog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidApiSdkTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = TestApp.start();
    }

    @After
    public void unpaid() {
        // Restores the pay centre answer the default tests expect. Under it, a pay ends with -1
        // and 玩家关闭支付中心.
        DKPlatform.setPayCenterAnswer("{\"function_status_code\":3014}");
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String alertMessage() {
        return shadowOf(latestAlert()).getMessage().toString();
    }

    private static void clickAlert(int button) {
        latestAlert().getButton(button).performClick();
        idle();
    }

    /** The state that a pay has when its order-id answer arrives. */
    private static void payUnderWay() {
        // handleOLPayMsg reads these, and 88 comes back as the last field of the pay callback.
        AndroidApiSdk.m_iPayCode = 2;
        AndroidApiSdk.m_fPayPrice = 6f;
        AndroidApiSdk.m_iInFullType = 88;
    }

    private static String uidOf(String loginCall) {
        // The uid is the third comma-separated field of nativeCallBackSdkLogin(...).
        return loginCall.split(",")[2];
    }

    @Test
    public void loginAnswersTheAccountAndASecondLoginOffersASwitchFor2Seconds() {
        // The first login answers after idle, with status 2 and the account's uid.
        AndroidApiSdk.sdkLogin("", "", "", "", "");
        idle();
        String first = findCall("nativeCallBackSdkLogin(2,null,");
        assertEquals("nativeCallBackSdkLogin(2,null," + uidOf(first) + ",null,0)", first);

        NativeCallLog.calls.clear();
        // A second login shows a waiting dialog and sends nothing. About 2 seconds later the same
        // account answers and the dialog closes.
        AndroidApiSdk.sdkLogin("", "", "", "", "");
        idle();
        assertEquals("正在自动登录，请稍后..........", alertMessage());
        assertTrue(latestAlert().isShowing());
        assertTrue(calls().isEmpty());
        assertEquals(first, waitForCall("nativeCallBackSdkLogin"));
        assertFalse(latestAlert().isShowing());
    }

    @Test
    public void switchingAccountLogsInWithANewAccountOnce() throws Exception {
        AndroidApiSdk.sdkLogin("", "", "", "", "");
        idle();
        String first = findCall("nativeCallBackSdkLogin");
        NativeCallLog.calls.clear();
        AndroidApiSdk.sdkLogin("", "", "", "", "");
        idle();
        // The positive button switches to a new account at once.
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        String switched = findCall("nativeCallBackSdkLogin(2,null,");
        assertNotEquals(uidOf(first), uidOf(switched));
        // Waits past the 2-second timer to check that it sends no second login after a switch.
        Thread.sleep(2300);
        idle();
        assertEquals(1, calls().size());
    }

    @Test
    public void guestLoginSucceedsAtOnceWithTheDeviceId() {
        AndroidApiSdk.sdkLoginGuest("", "", "", "", "");
        // Guest login answers without idle, using GetMacAddr as the id.
        assertEquals("nativeCallBackSdkLogin(1," + AndroidApi.GetMacAddr() + ",1111,1111,0)", findCall("nativeCallBackSdkLogin"));
    }

    @Test
    public void payGetsAnOrderIdThenPaysThroughTheSdk() {
        // sdkPay returns "1" at once. The order-id and pay answers come later, so the test uses
        // waitForCall.
        assertEquals("1", AndroidApiSdk.sdkPay("2", "user", "extra", "2", "6"));
        assertEquals("nativeCallBackGetOrderId(6,88,2,null,null)", waitForCall("nativeCallBackGetOrderId"));
        assertEquals("nativeCallBackSdkPay(-1,玩家关闭支付中心,88)", waitForCall("nativeCallBackSdkPay"));
    }

    @Test
    public void payCentreAnswers() {
        // Pay centre code 3010 reports success and 3011 a failure. An unparsable answer reports
        // the JSONException text.
        DKPlatform.setPayCenterAnswer("{\"function_status_code\":3010,\"bd_order_id\":\"1\"}");
        AndroidApiSdk.sdkPay("2", "user", "extra", "2", "6");
        assertEquals("nativeCallBackSdkPay(1,获取成功,88)", waitForCall("nativeCallBackSdkPay"));

        NativeCallLog.calls.clear();
        DKPlatform.setPayCenterAnswer("{\"function_status_code\":3011}");
        AndroidApiSdk.sdkPay("2", "user", "extra", "2", "6");
        assertEquals("nativeCallBackSdkPay(-1,购买失败,88)", waitForCall("nativeCallBackSdkPay"));

        NativeCallLog.calls.clear();
        DKPlatform.setPayCenterAnswer("not json");
        AndroidApiSdk.sdkPay("2", "user", "extra", "2", "6");
        assertTrue(waitForCall("nativeCallBackSdkPay").startsWith("nativeCallBackSdkPay(-1,org.json.JSONException"));
    }

    @Test
    public void productsAndOrderIds() {
        // Price "7" matches no product.
        AndroidApiSdk.sdkPay("2", "user", "extra", "2", "7");
        assertEquals("nativeCallBackSdkPay(-1,商品不存在,88)", waitForCall("nativeCallBackSdkPay"));

        NativeCallLog.calls.clear();
        payUnderWay();
        // An "ok_pre&&" answer goes on to pay through the SDK.
        AndroidApiSdk.handleOLPayMsg("ok_pre&&12345678901");
        assertEquals("nativeCallBackSdkPay(-1,玩家关闭支付中心,88)", findCall("nativeCallBackSdkPay"));

        NativeCallLog.calls.clear();
        // A plain "ok_" order of 12 digits is refused with a dialog. The failure reaches the
        // engine only when the dialog is confirmed.
        AndroidApiSdk.handleOLPayMsg("ok_123456789012");
        assertEquals("订单长度错误:123456789012", alertMessage());
        assertTrue(calls().isEmpty());
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals("nativeCallBackSdkPay(-1,失败,88)", findCall("nativeCallBackSdkPay"));
    }

    @Test
    public void orderIdAnswers() {
        payUnderWay();
        // Order-id answers by prefix: "er_" shows the rest, and a too-short answer shows a general
        // error. An unknown prefix shows a network error. "xe_" opens the choice dialog with no
        // callback, and "sm_" reports a failure with the rest.
        AndroidApiSdk.handleOLPayMsg("er_服务器维护中");
        assertEquals("服务器维护中", alertMessage());
        AndroidApiSdk.handleOLPayMsg("ab");
        assertEquals("获取订单号信息异常,请稍后再试", alertMessage());
        AndroidApiSdk.handleOLPayMsg("zz_1");
        assertEquals("获取订单号异常,请检查您的网络", alertMessage());
        AndroidApiSdk.handleOLPayMsg("xe_请选择");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ThirdPaymentDlg);
        assertTrue(calls().isEmpty());
        AndroidApiSdk.handleOLPayMsg("sm_已取消");
        assertEquals("nativeCallBackSdkPay(-1,已取消,88)", findCall("nativeCallBackSdkPay"));
        // Under INFULL_TYPE_YEEPAY, "ok_123" is refused with an error dialog.
        AndroidApiSdk.m_iInFullType = AndroidApiSdk.INFULL_TYPE_YEEPAY;
        AndroidApiSdk.handleOLPayMsg("ok_123");
        assertEquals("支付订单信息异常，请重试或者选择其他支付方式", alertMessage());
    }

    @Test
    public void payNeedsAConfiguredPayMode() {
        // Pay type "5" needs an SMS pay mode, which startup left at 0. A third-party type of 0 is
        // refused as well, before any order id is asked for.
        AndroidApiSdk.sdkPay("5", "user", "extra", "2", "6");
        idle();
        assertEquals("没有配置短代计费模式", alertMessage());
        AndroidApiSdk.m_iThirdInfullType = 0;
        AndroidApiSdk.sdkPay("2", "user", "extra", "2", "6");
        idle();
        assertEquals("没有配置计费模式", alertMessage());
        assertNull(findCall("nativeCallBackGetOrderId"));
    }

    @Test
    public void thirdPartyPayRetriesWithTheChoiceDialogThenPaysOnTheWeb() {
        // THIRD_PAY_TYPE asks for an order id as type 53 and answers with the choice dialog, not
        // with a pay result.
        AndroidApiSdk.m_iThirdInfullType = AndroidApiSdk.THIRD_PAY_TYPE;
        AndroidApiSdk.sdkPay("2", "user", "nick", "2", "6");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ThirdPaymentDlg);
        assertEquals("nativeCallBackGetOrderId(6,53,2,null,null)", findCall("nativeCallBackGetOrderId"));
        assertNull(findCall("nativeCallBackSdkPay"));

        Dialog choice = ShadowDialog.getLatestDialog();
        // dialog_4 closes the choice and opens the web page under tag "1" with a notice.
        // Confirming the notice reports success and stores 1 as the last successful way.
        choice.findViewById(RTools.getID("dialog_4")).performClick();
        assertFalse(choice.isShowing());
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("1") != null);
        assertEquals("请在网页中完成充值,充值成功前请勿关闭此对话框", alertMessage());
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals("nativeCallBackSdkPay(1,充值成功,10000000)", findCall("nativeCallBackSdkPay"));
        assertEquals(1, GlobalMethod.GetSharedPreferencesInt(activity, "int_last_infull_type_suc"));
        ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("1")).dismiss();
        // After the page is dismissed, idle lets its close run so a later page can open.
        idle();

        NativeCallLog.calls.clear();
        AndroidApiSdk.sdkPay("2", "user", "nick", "2", "6");
        idle();
        // The choice dialog shows again, and closing it reports -1.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof ThirdPaymentDlg && again.isShowing());
        again.findViewById(RTools.getID("dialog_close")).performClick();
        assertTrue(findCall("nativeCallBackSdkPay(-1,1,") != null);
    }

    @Test
    public void thirdPartyPayRemembersTheWayThatSucceeded() {
        AndroidApiSdk.m_iThirdInfullType = AndroidApiSdk.THIRD_PAY_TYPE;
        // A success remembers its type, 53. A remembered INFULL_TYPE_WX makes the next pay show a
        // notice instead.
        DKPlatform.setPayCenterAnswer("{\"function_status_code\":3010}");
        AndroidApiSdk.sdkPay("2", "user", "nick", "2", "6");
        assertEquals("nativeCallBackSdkPay(1,获取成功,53)", waitForCall("nativeCallBackSdkPay"));
        assertEquals(53, GlobalMethod.GetSharedPreferencesInt(activity, "int_last_infull_type_suc"));

        GlobalMethod.SetSharedPreferencesInt(activity, "int_last_infull_type_suc", AndroidApiSdk.INFULL_TYPE_WX);
        AndroidApiSdk.sdkPay("2", "user", "nick", "2", "6");
        idle();
        assertTrue(alertMessage().startsWith("请添加微信公众号"));
    }

    @Test
    public void thirdPartyYeepayOpensThePayPageThatTheOrderAnswerNames() {
        AndroidApiSdk.m_iThirdInfullType = AndroidApiSdk.THIRD_PAY_TYPE;
        AndroidApiSdk.sdkPay("2", "user", "nick", "2", "6");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ThirdPaymentDlg);
        // dialog_2 asks for an order id as type 11054 and loads the pay page with the returned
        // order_id.
        ShadowDialog.getLatestDialog().findViewById(RTools.getID("dialog_2")).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("1") != null);
        assertTrue(findCall("nativeCallBackGetOrderId(6,11054,2,null,not306)") != null);
        android.app.DialogFragment page = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("1");
        String url = shadowOf((WebView) ((ViewGroup) page.getView()).getChildAt(1)).getLastLoadedUrl();
        assertTrue(url, url.matches("https://pay\\.example/yeepay\\?order_id=\\d+"));
        assertEquals("请在网页中完成充值,充值成功前请勿关闭此对话框", alertMessage());
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals("nativeCallBackSdkPay(1,充值成功,11054)", findCall("nativeCallBackSdkPay"));
        page.dismiss();
        idle();
    }

    @Test
    public void commands() {
        // open_telephone starts the dialer with a tel: uri, which does not place the call itself.
        assertEquals("1", AndroidApiSdk.sdkCommand("open_telephone", "10086", "", "", ""));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        assertEquals("0", AndroidApiSdk.sdkCommand("glposinfo_enabled", "", "", "", ""));
        assertEquals("", AndroidApiSdk.sdkCommand("glposinfo_f", "", "", "", ""));
        assertEquals("", AndroidApiSdk.sdkCommand("GLPOSLOCATE_S", "", "", "", ""));
        assertEquals("35", AndroidApiSdk.sdkCommand("get_android_head_version", "", "", "", ""));
        assertEquals("1", AndroidApiSdk.sdkCommand("x5browsercore", "1", "", "", ""));
        assertEquals("1", AndroidApiSdk.sdkCommand("server_adult", "", "", "", ""));
        // Unknown commands answer "1".
        assertEquals("1", AndroidApiSdk.sdkCommand("anything_else", "", "", "", ""));

        assertEquals("1", AndroidApiSdk.sdkRealName("", "", "", "", ""));
        assertEquals("nativeCallbackRealName(100,-1,0,0)", findCall("nativeCallbackRealName"));
        assertEquals("0", AndroidApiSdk.getUnFinishedOrderStatus("", "", "", "", ""));
        assertEquals("1", AndroidApiSdk.closeGooglePay("", "", "", "", ""));
        AndroidApiSdk.CallBackGooglePayData("data", "server", "uid");
        assertEquals("nativeCallBackGooglePayData(data,server,uid)", findCall("nativeCallBackGooglePayData"));
        // A null bundle must be accepted.
        AndroidApiSdk.sdkExtraCommond("GameShare", null);
    }
}
