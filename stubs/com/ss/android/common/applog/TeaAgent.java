/*
 * Stand-in for the Toutiao (ss.android) AppLog statistics SDK, which no registry here serves.
 * It keeps the events reported after init() in `events`, in order, and logs them; nothing is sent.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TeaAgent {
    public static final List<String> events = new ArrayList<>();
    private static String appName;

    public static void init(Context context, String name, String channel, int aid) {
        appName = name + "/" + channel + "/" + aid;
    }

    public static synchronized void onEvent(String event) {
        if (appName != null) {
            events.add(event);
            Log.i("TeaAgent", appName + ": " + event);
        }
    }

    public static void onResume(Context context) {
        onEvent("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        onEvent("pause " + context.getClass().getSimpleName());
    }
}
