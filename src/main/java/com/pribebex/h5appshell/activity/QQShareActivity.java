/*
 * Shares a link card to QQ, built from the Intent extras title, msg, icon and url. The share
 * result is broadcast as 1, 0 or -1 through EventBusBean.postShare. Each callback then closes the
 * activity.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.model.SetingsModel;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享到QQ好友或QQ空间（toFriend 为 false）
 */
public class QQShareActivity extends Activity implements IUiListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, intent.getStringExtra("title"));
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, intent.getStringExtra("msg"));
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, intent.getStringExtra("icon"));
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, intent.getStringExtra("url"));
        // If the extra is absent it defaults to true, meaning a plain share to a friend. Only an
        // explicit false adds the flag that opens the QZone path.
        if (!intent.getBooleanExtra("toFriend", true)) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        // This activity is passed as both the host and the listener, so the three callbacks below
        // end the flow.
        Tencent.createInstance(SetingsModel.QQ_AppId, getApplicationContext()).shareToQQ(this, params, this);
    }

    @Override
    public void onComplete(Object response) {
        // Completion, error and cancel map to 1, -1 and 0 in that order.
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
