/*
 * Stand-in for the Toutiao (ss.android) AppLog SDK's EventUtils: game events go to TeaAgent's log.
 */
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

public class EventUtils {

    public static void setRegister(String method, boolean isSuccess) {
        TeaAgent.onEvent("register " + method + " " + isSuccess);
    }

    public static void setPurchase(String type, String name, String id, int num, String channel,
                                   String currency, boolean isSuccess, int amount) {
        TeaAgent.onEvent("purchase " + type + " " + name + " " + id + " " + num + " " + channel
                + " " + currency + " " + isSuccess + " " + amount);
    }
}
