/*
 * Handles WeChat pay responses by passing the 1/0/-1 result to PayUtils and closing.
 */
package com.pribebex.h5appshell.wxapi;

import com.pribebex.h5appshell.utils.PayUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付的结果回调
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        PayUtils.payResult(result(resp));
        finish();
    }
}
