/*
 * Shares a web page to WeChat. The activity first loads the icon as a thumbnail, then builds and
 * sends the request from share, so it stays open until the image loads or fails. Only a failed
 * send is reported here. A result after a successful send comes from outside this class.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 以网页形式分享到微信好友或朋友圈（toFriend 为 false），微信把结果交给 WXEntryActivity
 */
public class WeChatShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //先取分享图标作缩略图，取不到时不带缩略图
        Glide.with(this).load(getIntent().getStringExtra("icon")).asBitmap().into(new SimpleTarget<Bitmap>(120, 120) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                share(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                share(null);
            }
        });
    }

    /**
     * Builds the message from the same Intent extras that onCreate used. It runs from the Glide
     * callback, after the thumbnail has either loaded or failed.
     */
    private void share(Bitmap thumb) {
        Intent intent = getIntent();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = intent.getStringExtra("url");
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = intent.getStringExtra("title");
        message.description = intent.getStringExtra("msg");
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes the transaction tag different for each share request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // A missing toFriend extra defaults to a chat session. Only false selects the timeline.
        req.scene = intent.getBooleanExtra("toFriend", true) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // Only a send that could not be made posts -1. A successful send posts nothing here.
        if (!WXEntryActivity.createApi(this).sendReq(req)) {
            EventBusBean.postShare(-1);
        }
        finish();
    }
}
