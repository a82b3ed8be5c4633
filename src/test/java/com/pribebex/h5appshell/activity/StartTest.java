package com.pribebex.h5appshell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribebex.h5appshell.model.SetingsModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;

import ssdtgmb.gy.R;

/** Start, load error, status overlay, back key. */
public class StartTest extends ShellTest {

    @Test
    public void startLoadsTheGameWithTheBridge() throws Exception {
        start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(SetingsModel.H5Game_URL, lastUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(web).getJavascriptInterface("h5shell"));
        assertTrue(web.getSettings().getUserAgentString().endsWith("; app/h5shell"));
        View loading = activity.findViewById(R.id.rl_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void failedLoadShowsRefreshWhichReloads() {
        start();
        View refresh = activity.findViewById(R.id.rlRefresh);
        assertEquals(View.GONE, refresh.getVisibility());
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", SetingsModel.H5Game_URL);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        web.loadUrl("about:blank");
        refresh.performClick();
        assertEquals(View.GONE, refresh.getVisibility());
        assertEquals(SetingsModel.H5Game_URL, lastUrl());
    }

    private void network(int type, int subtype) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void statusOverlayShowsTimeWifiAndBatteryUntilDestroyed() throws Exception {
        set(SetingsModel.class, "Status", 3);
        network(ConnectivityManager.TYPE_WIFI, 0);
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        start();
        idle();
        View state = activity.findViewById(R.id.ll_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertTrue(((RelativeLayout.LayoutParams) state.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_WIFI).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tel).getVisibility());
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 100));
        idle();
        ImageView battery = activity.findViewById(R.id.img_DianLiang);
        assertEquals(R.drawable.icon_dianliang2, shadowOf(battery.getDrawable()).getCreatedFromResId());

        // each receiver once, however many ticks; none left and no ticks after destroy, though Wi-Fi went away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(receivers + 2, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().stop().destroy();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        Field ticks = X5WebActivity.class.getDeclaredField("mHandler");
        ticks.setAccessible(true);
        assertFalse(((Handler) ticks.get(activity)).hasMessages(0));
    }

    @Test
    public void statusOverlayShowsMobileGenerationAtTheBottom() throws Exception {
        set(SetingsModel.class, "Status", 4);
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        start();
        idle();
        View state = activity.findViewById(R.id.ll_state);
        assertTrue(((RelativeLayout.LayoutParams) state.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        TextView tel = activity.findViewById(R.id.tv_tel);
        assertEquals(View.VISIBLE, tel.getVisibility());
        assertEquals("4G", tel.getText().toString());
    }

    @Test
    public void statusOverlayNeedsFullScreen() throws Exception {
        set(SetingsModel.class, "Status", 1);
        set(SetingsModel.class, "fullScreen", false);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_state).getVisibility());
    }

    private void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backHidesLoadingThenExitsOnSecondPress() {
        start();
        back();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());
        back();
        assertEquals("再按一次退出应用！", toast());
        assertTrue(!activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.activity_close, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void backOpensTheMenu() throws Exception {
        set(SetingsModel.class, "openMenu", true);
        start();
        back();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        back();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.btn_back).performClick();
        assertTrue(!menu.isShowing());
        assertEquals("已经回到起始页面", toast());
    }
}
