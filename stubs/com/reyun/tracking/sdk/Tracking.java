/*
 * Stand-in for the Reyun Tracking statistics SDK, which no registry here serves.
 * It keeps the events reported after initWithKeyAndChannelId() in `events`, in order, and logs them; nothing is sent.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracking {
    public static final List<String> events = new ArrayList<>();
    private static String appKey;

    public static void initWithKeyAndChannelId(Context context, String key, String channel) {
        appKey = key + "/" + channel;
    }

    private static synchronized void onEvent(String event) {
        if (appKey != null) {
            events.add(event);
            Log.i("Tracking", appKey + ": " + event);
        }
    }

    public static void setRegisterWithAccountID(String accountId) {
        onEvent("register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        onEvent("login " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        onEvent("payment " + transactionId + " " + paymentType + " " + currency + " " + amount);
    }
}
