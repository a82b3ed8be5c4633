/*
 * Runs the page's share call, which opens the share popup, then taps one target and follows the
 * share activity it starts. It checks the extras and the h5shell_share_callback code and toast
 * that come back. Codes are 1 for success, 0 for cancel and -1 for failure, matching
 * WXEntryActivity.result.
 */
package com.pribebex.h5appshell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;

import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Share. */
public class ShareTest extends ShellTest {

    /**
     * The popup must close on the tap, before the share activity is followed.
     */
    private <T extends Activity> T share(int button, Class<T> target) throws Exception {
        start();
        js(b -> b.jsInterface("标题", "内容", backend.url() + "icon.png", "http://game.example/"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        assertFalse(popup.isShowing());
        return follow(target);
    }

    @Test
    public void qqZoneShareReportsToThePage() throws Exception {
        Tencent.setSignedIn("OPENID", "TOKEN");
        QQShareActivity qq = share(ssdtgmb.gy.R.id.btn_kongjian, QQShareActivity.class);
        assertEquals("标题", qq.getIntent().getStringExtra("title"));
        // Qzone is sent with toFriend false; using true as the default makes a missing extra fail
        // the check.
        assertFalse(qq.getIntent().getBooleanExtra("toFriend", true));
        assertTrue(qq.isFinishing());
        assertEquals("javascript:h5shell_share_callback(1);", lastUrl());
        assertEquals("分享成功", toast());
    }

    @Test
    public void weChatShareWithoutWeChatFailsAndItsCancelComesBack() throws Exception {
        WeChatShareActivity weChat = share(ssdtgmb.gy.R.id.btn_pengyouquan, WeChatShareActivity.class);
        assertFalse(weChat.getIntent().getBooleanExtra("toFriend", true));
        // Without WeChat installed the share fails on its own, and the activity finishes after
        // reporting -1.
        await(weChat::isFinishing);
        assertEquals("javascript:h5shell_share_callback(-1);", lastUrl());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A later cancel response through WXEntryActivity still reaches the page as 0.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("javascript:h5shell_share_callback(0);", lastUrl());
        assertEquals("分享取消", toast());
    }

    @Test
    public void weiboShareFailureComesBack() throws Exception {
        WeiBoShareActivity weibo = share(ssdtgmb.gy.R.id.btn_weibo, WeiBoShareActivity.class);
        assertFalse(weibo.isFinishing());
        //SDK联系不上微博，初始化没有回调
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(weibo.isFinishing());
        assertEquals("javascript:h5shell_share_callback(-1);", lastUrl());
        assertEquals("分享失败", toast());
    }

    @Test
    public void switchedOffShareOnlyToasts() throws Exception {
        set(SetingsModel.class, "appShare", false);
        start();
        // The switch is checked first, so even these arguments only produce the toast.
        js(b -> b.jsInterface("t", "m", "", "u"));
        assertEquals("分享失败，未开启分享功能", toast());
    }
}
