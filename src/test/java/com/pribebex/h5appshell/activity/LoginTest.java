/*
 * Exercises third-party login from the page's thirdlogin bridge call, through the login
 * activities, back to the page, where the shell loads a javascript:h5shell_login call built from
 * the backend's user data. WeChat results are fed by calling WXEntryActivity.onResp directly. The
 * web activity is then paused and resumed so it picks up ThirdLoginModel.
 */
package com.pribebex.h5appshell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;
import com.pribebex.h5appshell.urls.Urls;
import com.pribebex.h5appshell.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Third-party login. */
public class LoginTest extends ShellTest {

    /**
     * thirdlogin(1) leads to WeChatLoginActivity, which finishes right after sending its request;
     * errCode 0 marks the auth as granted with the given code.
     */
    private void weChatSignsIn(String code) throws Exception {
        js(b -> b.thirdlogin(1));
        assertTrue(follow(WeChatLoginActivity.class).isFinishing());
        //微信把授权结果交给 WXEntryActivity
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // The resume is what makes the web activity read the stored response and query the
        // backend.
        controller.pause().resume();
    }

    @Test
    public void weChatLoginPassesTheUserToThePage() throws Exception {
        start();
        weChatSignsIn("CODE1");
        await(() -> lastUrl().startsWith("javascript:h5shell_login("));
        assertEquals("javascript:h5shell_login('wx_CODE1','玩家ODE1','" + backend.url() + "icon/wx_CODE1.png','wx');", lastUrl());
        // The flag is reset once the login has been used, so a later resume won't send the same
        // code again.
        assertFalse(ThirdLoginModel.isWeChatLogin);
    }

    @Test
    public void qqLoginPassesTheUserToThePage() throws Exception {
        Tencent.setSignedIn("OPENID", "TOKEN");
        start();
        js(b -> b.thirdlogin(0));
        assertTrue(follow(QQLoginActivity.class).isFinishing());
        controller.pause().resume();
        await(() -> lastUrl().startsWith("javascript:h5shell_login("));
        assertTrue(lastUrl().startsWith("javascript:h5shell_login('qq_OPENID','玩家ENID',"));
        assertTrue(lastUrl().endsWith(",'qq');"));
    }

    @Test
    public void switchedOffLoginOnlyToasts() throws Exception {
        set(SetingsModel.class, "openQQJsLogin", false);
        start();
        js(b -> b.thirdlogin(0));
        assertEquals("登录失败：未开启QQ登录功能！", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedLoginToastsTheReturnCode() throws Exception {
        set(SetingsModel.class, "Apply_Id", "999");
        start();
        weChatSignsIn("CODE1");
        // A wrong Apply_Id makes the backend refuse; its message is toasted and the page stays on
        // the game URL.
        await(() -> "apply_id 错误".equals(toast()));
        assertEquals(SetingsModel.H5Game_URL, lastUrl());
    }

    @Test
    public void unreachableBackendToastsNetworkError() throws Exception {
        start();
        backend.stop();
        Urls.setHost("http://127.0.0.1:9/");
        // With the backend stopped and the host repointed, the request fails, giving the
        // network-error toast, and the flag is still cleared.
        weChatSignsIn("CODE1");
        await(() -> "网络错误".equals(toast()));
        assertFalse(ThirdLoginModel.isWeChatLogin);
    }
}
