/*
 * Runs one payment, chosen by the Intent extras "payType" and "data", then finishes itself. Every
 * path ends in at most one PayUtils.payResult call, which passes the outcome on to the web page.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.pribebex.h5appshell.utils.PayUtils;
import com.pribebex.h5appshell.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

import java.util.Map;

/**
 * app支付：payType "wx" 微信支付（data 为微信支付参数JSON，结果交给 WXPayEntryActivity），
 * "alipay" 支付宝（data 为订单信息）
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String data = getIntent().getStringExtra("data");
        String payType = getIntent().getStringExtra("payType");
        // payV2 returns only after the user finishes or leaves the payment. It therefore runs on a
        // new thread, and the result is handed back to the UI thread.
        if ("alipay".equals(payType)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> result = new PayTask(PayActivity.this).payV2(data, true);
                    final String status = result.get("resultStatus");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status "9000" gives 1, "6001" gives 0, and any other value,
                            // including null, gives -1.
                            PayUtils.payResult("9000".equals(status) ? 1 : "6001".equals(status) ? 0 : -1);
                            finish();
                        }
                    });
                }
            }).start();
            // Returning here keeps the activity open until the background thread calls finish, and
            // keeps the WeChat branch below from reporting a second result.
            return;
        }
        // This stays false for any payType other than "wx", so an unknown type is reported as a
        // failure.
        boolean sent = false;
        if ("wx".equals(payType)) {
            try {
                JSONObject json = new JSONObject(data);
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.packageValue = json.getString("package");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.sign = json.getString("sign");
                // A true result only means the request reached WeChat. The real outcome arrives
                // later through another entry point, so no result is reported here.
                sent = WXEntryActivity.createApi(this).sendReq(req);
            } catch (Exception e) {
                // Null or malformed data, or any missing key, ends up here.
                sent = false;
            }
        }
        // A failed parse, an unsent request or an unknown payType each report -1 exactly once.
        if (!sent) {
            PayUtils.payResult(-1);
        }
        finish();
    }
}
