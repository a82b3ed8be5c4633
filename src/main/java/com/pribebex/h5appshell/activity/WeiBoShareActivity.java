package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.model.SetingsModel;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.UUID;

/**
 * 分享到微博，结果在 onActivityResult 中交给 SDK 解析
 */
public class WeiBoShareActivity extends Activity implements WbShareCallback {
    private IWBAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        message.textObject.text = intent.getStringExtra("msg") + " " + intent.getStringExtra("url");
        WebpageObject webpage = new WebpageObject();
        webpage.identify = UUID.randomUUID().toString();
        webpage.title = intent.getStringExtra("title");
        webpage.description = intent.getStringExtra("msg");
        webpage.actionUrl = intent.getStringExtra("url");
        webpage.defaultText = intent.getStringExtra("msg");
        message.mediaObject = webpage;
        try {
            api = WBAPIFactory.createWBAPI(this);
            api.registerApp(this, new AuthInfo(this, SetingsModel.WeiBo_AppKey, SetingsModel.WeiBo_RedirectUrl, "all"));
            api.shareMessage(this, message, false);
        } catch (Throwable e) {
            //SDK未能初始化（如缺少其本地库）
            Log.e("WeiBoShareActivity", "微博分享失败：" + e);
            onError(new UiError(-1, e.toString(), null));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
