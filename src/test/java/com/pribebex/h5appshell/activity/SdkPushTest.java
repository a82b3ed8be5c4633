/*
 * Covers the platform SDK switch and push messages. With openSDK on, the floating view follows the
 * page's start/stop calls and the activity's pause/resume, and SDK login and pay results come back
 * as toasts. With the switch off the bridge calls do nothing, and push messages are toasted only
 * while the activity is in front.
 */
package com.pribebex.h5appshell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mch.baselibrary.XGApi;
import com.pribebex.h5appshell.model.SetingsModel;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Platform SDK and push messages. */
public class SdkPushTest extends ShellTest {
    private final XGApi sdk = XGApi.getInstance();

    @Test
    public void platformSdkFloatsLogsInAndPays() throws Exception {
        set(SetingsModel.class, "openSDK", true);
        start();
        assertTrue(sdk.isFloatViewShowing());
        js(b -> b.xiguSDKstopFloating());
        assertFalse(sdk.isFloatViewShowing());
        // A resume after the page stopped the float does not bring it back.
        controller.pause().resume();
        assertFalse(sdk.isFloatViewShowing());
        js(b -> b.xiguSDKstartFloating());
        assertTrue(sdk.isFloatViewShowing());
        // Pausing hides a float the page had started.
        controller.pause();
        assertFalse(sdk.isFloatViewShowing());
        controller.resume();

        sdk.setSignedIn("player", "u1");
        js(b -> b.xiguSDKLogin());
        assertEquals("登录成功", toast());
        js(b -> b.xiguSDKPay("{\"amount\":6,\"extend_info\":\"o1\",\"product_name\":\"60钻石\",\"product_desc\":\"d\",\"game_sever_id\":\"s1\"}"));
        assertEquals("支付失败", toast());
        sdk.setPaid(true);
        js(b -> b.xiguSDKPay("{\"amount\":6,\"extend_info\":\"o1\",\"product_name\":\"60钻石\",\"product_desc\":\"d\",\"game_sever_id\":\"s1\"}"));
        assertEquals("支付成功", toast());
        // Without the other fields the pay data can't be read, so the parse-error toast appears
        // instead of a payment.
        js(b -> b.xiguSDKPay("{\"amount\":6}"));
        assertEquals("支付失败：解析支付数据异常！", toast());
    }

    @Test
    public void switchedOffSdkDoesNothing() throws Exception {
        sdk.setSignedIn("player", "u1");
        start();
        js(b -> b.xiguSDKLogin());
        js(b -> b.xiguSDKPay("not json"));
        assertNull(toast());
        assertFalse(sdk.isFloatViewShowing());
    }

    @Test
    public void pushMessageIsShownOnlyInFront() throws Exception {
        start();
        JPushInterface.sendCustomMessage(RuntimeEnvironment.getApplication(), "活动开始", "{\"id\":1}");
        idle();
        assertEquals("活动开始{\"id\":1}", toast());
        controller.pause();
        JPushInterface.sendCustomMessage(RuntimeEnvironment.getApplication(), "维护通知", "");
        idle();
        // While paused the second message is not toasted, so the first stays the latest toast.
        assertEquals("活动开始{\"id\":1}", toast());
    }
}
