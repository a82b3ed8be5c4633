/*
 * Shares to Weibo in two phases: the SDK registers asynchronously, then the message is sent. A 15
 * second timer on the same Handler guards the registration. Success or failure both cancel the
 * timer and run their next step through the handler's queue. The share result comes back through
 * onActivityResult into doResultIntent, which calls this object's WbShareCallback methods, and
 * each of those posts a share result and finishes.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.model.SetingsModel;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.UUID;

/**
 * 分享到微博：SDK初始化成功后发出分享，结果在 onActivityResult 中交给 SDK 解析；
 * 初始化失败或超时（SDK联系不上微博时不会回调）按分享失败处理
 */
public class WeiBoShareActivity extends Activity implements WbShareCallback, SdkListener {
    /**
     * The handler is created while the activity is being constructed, so it runs on the UI thread
     * that creates activities.
     */
    private final Handler handler = new Handler();
    /**
     * The message is built once in onCreate and sent unchanged after registration succeeds.
     */
    private final WeiboMultiMessage message = new WeiboMultiMessage();
    private IWBAPI api;
    /**
     * Fires only if neither init callback removed it first. It reuses the failure path, so a
     * timeout is reported as -1.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            onInitFailure(new Exception("微博SDK初始化超时"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        message.textObject = new TextObject();
        message.textObject.text = intent.getStringExtra("msg") + " " + intent.getStringExtra("url");
        WebpageObject webpage = new WebpageObject();
        // A new random identifier is made for every share.
        webpage.identify = UUID.randomUUID().toString();
        webpage.title = intent.getStringExtra("title");
        webpage.description = intent.getStringExtra("msg");
        webpage.actionUrl = intent.getStringExtra("url");
        webpage.defaultText = intent.getStringExtra("msg");
        message.mediaObject = webpage;
        // The timer starts before registration, so a missing callback still ends the activity
        // after 15000 ms.
        handler.postDelayed(timeout, 15000);
        try {
            api = WBAPIFactory.createWBAPI(this);
            // Throwable is caught, so errors such as linkage failures during SDK setup also go to
            // the failure path.
            api.registerApp(this, new AuthInfo(this, SetingsModel.WeiBo_AppKey, SetingsModel.WeiBo_RedirectUrl, "all"), this);
        } catch (Throwable e) {
            onInitFailure(new Exception(e));
        }
    }

    @Override
    public void onInitSuccess() {
        // Cancelling the timer first stops a late timeout from reporting failure after a
        // successful start.
        handler.removeCallbacks(timeout);
        // The share is queued on the handler, so it starts after this callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                api.shareMessage(WeiBoShareActivity.this, message, false);
            }
        });
    }

    @Override
    public void onInitFailure(final Exception e) {
        Log.e("WeiBoShareActivity", "微博SDK初始化失败：" + e);
        // This covers both a real init failure and the timer firing. In either case no further
        // timeout runs.
        handler.removeCallbacks(timeout);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reuses onError, so every failure posts -1 and finishes in one place.
                onError(new UiError(-1, e.toString(), null));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK reads the returned Intent and calls onComplete, onError or onCancel on this
        // activity.
        api.doResultIntent(data, this);
    }

    @Override
    public void onComplete() {
        EventBusBean.postShare(1);
        finish();
    }

    @Override
    public void onError(UiError error) {
        EventBusBean.postShare(-1);
        finish();
    }

    @Override
    public void onCancel() {
        EventBusBean.postShare(0);
        finish();
    }
}
