/*
 * Sorts the active connection into a label.
 */
package com.pribebex.h5appshell.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.xutils.x;

public class NetworkUtils {

    /**
     * 当前网络类型："Wi-Fi"、"2G"、"3G"、"4G"，无网络时为 ""
     */
    public static String getCurrentNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) x.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, gives "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi is checked first. Every other connection type is labelled by its subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wi-Fi";
        }
        // Only the listed 2G subtypes and LTE are named explicitly. Every other subtype, such as
        // UMTS or HSPA, returns "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }
}
