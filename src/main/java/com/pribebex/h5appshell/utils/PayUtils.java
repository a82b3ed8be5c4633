/*
 * Holds the purchase details the game sent in static fields. When a payment ends, it reports a
 * successful purchase to the statistics SDKs once, then posts the result over EventBus.
 */
package com.pribebex.h5appshell.utils;

import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.tools.FileUtils;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 * 游戏传来的充值事件参数，app支付成功后上报给统计
 */
public class PayUtils {
    /**
     * A non-null value means a purchase is waiting to be reported. It is cleared after the report.
     */
    public static String transactionId;
    public static String content_type;
    public static String content_name;
    public static String content_id;
    public static int content_num;
    public static String payment_channel;
    public static String currency;
    public static int currency_amount;

    /**
     * 支付结束：成功时上报保存的充值事件，再通知 X5WebActivity（what 3）
     * @param code 1 成功，0 取消，-1 失败
     */
    public static void payResult(int code) {
        // A report needs success, a stored purchase, and a readable statistics configuration.
        // Without the configuration the SDKs were never initialized.
        if (code == 1 && transactionId != null
                && FileUtils.getInstance().getStatistcs(x.app()) != null) {
            EventUtils.setPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, true, currency_amount);
            Tracking.setPayment(transactionId, payment_channel, currency, currency_amount);
            // Clearing the value keeps a second success from reporting the same purchase again.
            transactionId = null;
        }
        String msg = code == 1 ? "支付成功" : code == 0 ? "支付取消" : "支付失败";
        // The code travels as a string, for example "1", and 0 fills the unused share field.
        EventBus.getDefault().post(new EventBusBean(3, 0, String.valueOf(code), msg));
    }
}
