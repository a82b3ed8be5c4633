/*
 * Billing stand-in for the Alipay SDK's PayTask: the served SDK calls Alipay's servers on every pay,
 * which these machines cannot reach. payV2 answers unpaid (resultStatus 6001) unless a test calls
 * setPaid(true), then 9000; an empty order is refused (4000).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String status = TextUtils.isEmpty(orderInfo) ? "4000" : paid ? "9000" : "6001";
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "unpaid");
        return result;
    }
}
