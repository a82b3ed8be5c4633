/*
 * Stand-in for the QQ open SDK's Tencent entry, which no registry here serves; QQ itself is not rebuilt.
 * Answers come back on the main thread, as QQ's own pages would give them: sign-in and share answer
 * "not signed in" unless a test calls setSignedIn; a share without title or target url is refused.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

import org.json.JSONObject;

public class Tencent {
    private static String openId;
    private static String accessToken;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void setSignedIn(String openId, String accessToken) {
        Tencent.openId = openId;
        Tencent.accessToken = accessToken;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        main.post(() -> {
            if (openId == null) {
                listener.onError(new UiError(-1, "not signed in", null));
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("openid", openId).put("access_token", accessToken));
            } catch (Exception e) {
                listener.onError(new UiError(-4, e.toString(), null));
            }
        });
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final boolean complete = !TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))
                && !TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        main.post(() -> {
            if (!complete) {
                listener.onError(new UiError(-5, "title and target url are required", null));
            } else if (openId == null) {
                listener.onError(new UiError(-1, "not signed in", null));
            } else {
                listener.onComplete(new JSONObject());
            }
        });
    }
}
