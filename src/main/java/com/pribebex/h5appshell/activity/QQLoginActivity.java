/*
 * Starts the QQ login and stores the returned openid and access_token in ThirdLoginModel's static
 * fields. It sets isQQLogin so later code knows a result is waiting. The activity is its own
 * listener, so success, error and cancel all close it. Only the failure and cancel paths show a
 * toast.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;
import com.pribebex.h5appshell.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录：得到 openid 和 access_token 后回到 X5WebActivity 交给后台
 */
public class QQLoginActivity extends Activity implements IUiListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "all" requests every permission scope. The callbacks arrive on this object.
        Tencent.createInstance(SetingsModel.QQ_AppId, getApplicationContext()).login(this, "all", this);
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        // optString returns an empty string for a missing key, so isQQLogin can become true while
        // the stored fields are empty.
        ThirdLoginModel.QQ_openId = json.optString("openid");
        ThirdLoginModel.QQ_oaccessToken = json.optString("access_token");
        ThirdLoginModel.isQQLogin = true;
        finish();
    }

    @Override
    public void onError(UiError error) {
        ToastUtil.show(this, "QQ登录失败：" + error.errorMessage);
        finish();
    }

    @Override
    public void onCancel() {
        ToastUtil.show(this, "QQ登录已取消");
        finish();
    }
}
