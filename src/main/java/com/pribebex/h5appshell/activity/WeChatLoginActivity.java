/*
 * Sends a WeChat authorization request and closes at once. A toast is shown only when the request
 * cannot be sent.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pribebex.h5appshell.utils.ToastUtil;
import com.pribebex.h5appshell.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信登录：发出授权请求，微信把结果交给 WXEntryActivity
 */
public class WeChatLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "h5shell_login";
        // A false result means the request never left the app, for example because WeChat is
        // missing. A true result carries nothing back here, because the reply goes elsewhere.
        if (!WXEntryActivity.createApi(this).sendReq(req)) {
            ToastUtil.show(this, "微信登录失败：请检查是否已经安装微信");
        }
        finish();
    }
}
