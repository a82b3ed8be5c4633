/*
 * Covers the page-facing features of the web activity: the saved game token replayed after page
 * loads, pay, chat and dial links opened as intents, and cache clearing behind its switch. It also
 * checks device and channel info, which reach the page only once the phone-state permission is
 * held. Each test starts the activity, drives it through the JS bridge or the WebView clients, and
 * reads the last loaded URL or toast.
 */
package com.pribebex.h5appshell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.github.dfqin.grantor.PermissionActivity;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.utils.SharedPreferencesUtility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ssdtgmb.gy.R;

/** Auto-login token, pay links, chat and call, clear cache, device and channel info. */
public class PageTest extends ShellTest {

    @Test
    public void savedTokenLogsInOnEachPageUntilReLogin() throws Exception {
        start();
        js(b -> b.saveGameToken("a1b2"));
        // onPageFinished replays the stored token as an automatic-login call; the token is also
        // persisted to SharedPreferences.
        shadowOf(web).getWebViewClient().onPageFinished(web, SetingsModel.H5Game_URL);
        assertEquals("javascript:h5shell_automatic_login('a1b2');", lastUrl());
        assertEquals("a1b2", SharedPreferencesUtility.getGameToken(RuntimeEnvironment.getApplication()));

        set(SetingsModel.class, "openMenu", true);
        // Full progress with openMenu on arms the back-key menu, and idle() lets the popup show
        // before its relogin button is clicked.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_relogin).performClick();
        assertEquals("javascript:h5shell_reLogin();", lastUrl());
        // A later page load no longer injects the token, so the reLogin call stays the last URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, SetingsModel.H5Game_URL);
        assertEquals("javascript:h5shell_reLogin();", lastUrl());
    }

    @Test
    public void payLinksOpenTheirApps() {
        start();
        for (String link : new String[]{"weixin://wap/pay?prepayid=wx1", "alipays://platformapi/startapp?appId=1"}) {
            // Returning true means the WebView doesn't load the scheme itself; the shell hands the
            // link unchanged to an ACTION_VIEW intent.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link, intent.getDataString());
        }
    }

    @Test
    public void chatAndCallOpenQqAndTheDialer() throws Exception {
        start();
        js(b -> b.chatqq("10001"));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(activity).getNextStartedActivity().getDataString());
        js(b -> b.callservice("10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // An empty number opens no dialer.
        js(b -> b.callservice(""));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // checkActivities(true) makes starting an unresolvable intent throw, so the QQ group jump
        // fails and toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        js(b -> b.chatQQGroup("abc"));
        assertTrue(toast().startsWith("跳转到QQ群失败"));
    }

    @Test
    public void clearCacheEmptiesTheCacheOnlyWhenSwitchedOn() throws Exception {
        start();
        File cached = new File(activity.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        set(SetingsModel.class, "clearCache", false);
        js(b -> b.clearCache());
        assertEquals("清除缓存失败，未开启清除缓存功能", toast());
        assertTrue(cached.exists());
        set(SetingsModel.class, "clearCache", true);
        js(b -> b.clearCache());
        assertEquals("已成功清除缓存", toast());
        assertFalse(cached.exists());
    }

    @Test
    public void deviceAndChannelInfoReachThePageAfterThePermission() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The ANDROID_ID is set before the application's onCreate runs again, so anything read
        // there sees it.
        RuntimeEnvironment.getApplication().onCreate();
        set(SetingsModel.class, "getChannelInfo", false);
        start();
        // Full progress triggers the device-info step; without READ_PHONE_STATE it starts
        // PermissionActivity and loads nothing into the page.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(SetingsModel.H5Game_URL, lastUrl());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Closing and starting again builds a new activity that sees the granted permission.
        controller.close();
        start();
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("javascript:h5shell_android_imei('9774d56d682e549c');", lastUrl());
        set(SetingsModel.class, "getChannelInfo", true);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // With getChannelInfo on, the same progress event sends the application info call instead
        // of the bare id.
        assertEquals("javascript:h5shell_application_info('9774d56d682e549c','0','1','1');", lastUrl());
    }
}
