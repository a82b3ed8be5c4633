/*
 * Carries a message over EventBus. A single type holds both share and payment outcomes, and the
 * what field tells them apart.
 */
package com.pribebex.h5appshell.entity;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 消息：what 2 分享结果，what 3 支付结果
 */
public class EventBusBean {
    public int what;
    public String msg;
    //分享结果：1 成功，0 取消，-1 失败
    public int shareCallback;
    //支付结果：1 成功，0 取消，-1 失败
    public String payCallback;

    /**
     * The argument order is what, share result, pay result, message. A share sets payCallback to
     * null, and a payment passes 0 as the share result.
     */
    public EventBusBean(int what, int shareCallback, String payCallback, String msg) {
        this.what = what;
        this.shareCallback = shareCallback;
        this.payCallback = payCallback;
        this.msg = msg;
    }

    //分享结束，通知 X5WebActivity
    public static void postShare(int shareCallback) {
        // 1 and 0 get their own texts. Every other value, such as -1, gets the failure text.
        String msg = shareCallback == 1 ? "分享成功" : shareCallback == 0 ? "分享取消" : "分享失败";
        // Posts to the default bus, so any subscriber registered there receives the event.
        EventBus.getDefault().post(new EventBusBean(2, shareCallback, null, msg));
    }
}
