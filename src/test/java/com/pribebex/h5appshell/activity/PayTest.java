/*
 * Checks the pay bridge call, from the page through PayActivity to the JavaScript callback, and
 * checks that the statistics bridge calls reach the tracking SDKs, whose recorded events are
 * compared as strings. A purchase reported with h5shellPurchase is kept and reported to Tracking
 * only after a payment succeeds.
 */
package com.pribebex.h5appshell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.wxapi.WXPayEntryActivity;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** App pay and statistics. */
public class PayTest extends ShellTest {

    private void pay(String data, String type, String callback) throws Exception {
        // payType is expected to start PayActivity, which runs the payment.
        js(b -> b.payType(data, type, callback));
        follow(PayActivity.class);
    }

    @Test
    public void paidAlipayOrderCallsThePageAndReportsTheKeptPurchase() throws Exception {
        PayTask.setPaid(true);
        start();
        js(b -> b.h5shellPurchase("T1", "coin", "60钻石", "p1", 1, "支付宝", "CNY", 6));
        assertEquals(Arrays.asList("resume X5WebActivity"), TeaAgent.events);
        pay("order=1", "alipay", "game.onPay");
        // The callback is loaded as javascript:name(code), with 1 for paid, 0 for cancelled and -1
        // for failed.
        await(() -> "javascript:game.onPay(1);".equals(lastUrl()));
        assertEquals("支付成功", toast());
        // The kept purchase is only now reported to Tracking, with the amount 6 shown as 6.0.
        assertEquals(Arrays.asList("payment T1 支付宝 CNY 6.0"), Tracking.events);
        assertTrue(TeaAgent.events.contains("purchase coin 60钻石 p1 1 支付宝 CNY true 6"));
    }

    @Test
    public void unpaidAndFailedOrdersReportNothing() throws Exception {
        start();
        js(b -> b.h5shellPurchase("T1", "coin", "60钻石", "p1", 1, "支付宝", "CNY", 6));
        pay("order=1", "alipay", "onPay");
        await(() -> "javascript:onPay(0);".equals(lastUrl()));
        assertEquals("支付取消", toast());
        //没有微信时发不出支付，微信的支付结果交给 WXPayEntryActivity
        pay("{}", "wx", "onPay");
        assertEquals("javascript:onPay(-1);", lastUrl());
        PayResp resp = new PayResp();
        resp.errCode = -1;
        // errCode -1 maps to -1 in result(), which PayUtils toasts as a failure.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals("支付失败", toast());
        // Neither the cancel nor the failures released the kept purchase to Tracking.
        assertTrue(Tracking.events.isEmpty());
    }

    @Test
    public void callbackThatIsNoFunctionNameIsRefused() throws Exception {
        PayTask.setPaid(true);
        start();
        // A callback that isn't a plain function name is never loaded: the payment still toasts
        // success, but the page URL stays the game URL.
        pay("order=1", "alipay", "alert(document.cookie)//");
        await(() -> "支付成功".equals(toast()));
        assertEquals(SetingsModel.H5Game_URL, lastUrl());
    }

    @Test
    public void payNeedsItsSwitchDataAndType() throws Exception {
        start();
        js(b -> b.payType("order=1", "", "onPay"));
        assertEquals("支付参数或支付类型为空，无法发起支付", toast());
        set(SetingsModel.class, "openAppPay", false);
        js(b -> b.payType("order=1", "alipay", "onPay"));
        assertEquals("未开启app支付功能", toast());
    }

    @Test
    public void statisticsReachTheSdks() throws Exception {
        start();
        js(b -> b.h5shellRestgest("u1", "phone", true));
        js(b -> b.h5shellLoginSuccess("u1"));
        js(b -> b.h5shellPurchase("T2", "coin", "6钻石", "p2", 1, "平台币", "CNY", 1));
        controller.pause();
        // Register and login reach Tracking in call order, and the pause adds its own event to
        // TeaAgent.
        assertEquals(Arrays.asList("register u1", "login u1", "payment T2 平台币 CNY 1.0"), Tracking.events);
        assertEquals(Arrays.asList("resume X5WebActivity", "register phone true",
                "purchase coin 6钻石 p2 1 平台币 CNY true 1", "pause X5WebActivity"), TeaAgent.events);
    }
}
