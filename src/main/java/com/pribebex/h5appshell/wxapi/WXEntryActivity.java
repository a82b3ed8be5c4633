/*
 * Receives WeChat SDK callbacks: each launch or new intent goes to a fresh API instance, which
 * calls back onReq or onResp. Login results are parked in ThirdLoginModel for the web activity to
 * read later, and share results are posted through EventBusBean. Every path ends by finishing the
 * activity.
 */
package com.pribebex.h5appshell.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;
import com.pribebex.h5appshell.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录、分享的结果回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Builds an API object for the configured app id and registers it; a new one is made for each
     * intent this activity handles.
     */
    public static IWXAPI createApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, SetingsModel.WeChat_AppId, true);
        api.registerApp(SetingsModel.WeChat_AppId);
        return api;
    }

    //微信返回码转为结果：1 成功，0 取消，-1 失败
    protected static int result(BaseResp resp) {
        return resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 0 : -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createApi(this).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this instance is reused.
        setIntent(intent);
        createApi(this).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses count as logins; any other response type is treated as a share
        // result.
        if (resp instanceof SendAuth.Resp) {
            if (result(resp) == 1) {
                //回到 X5WebActivity 后把 code 交给后台
                ThirdLoginModel.resp = (SendAuth.Resp) resp;
                ThirdLoginModel.isWeChatLogin = true;
            } else {
                ToastUtil.show(this, "微信登录失败");
            }
        } else {
            EventBusBean.postShare(result(resp));
        }
        finish();
    }
}
