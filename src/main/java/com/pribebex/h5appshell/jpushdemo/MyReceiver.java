/*
 * Receives JPush custom messages and forwards each one as a local broadcast, only while
 * X5WebActivity is in the foreground. At other times the message is dropped.
 */
package com.pribebex.h5appshell.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.pribebex.h5appshell.activity.X5WebActivity;

/**
 * 接收极光推送的自定义消息，X5WebActivity 在前台时转给它
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // All three checks must pass: a bundle must exist, the action must be a custom message,
        // and the web activity must be visible.
        if (bundle != null && JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())
                && X5WebActivity.isForeground) {
            Intent msgIntent = new Intent(X5WebActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(X5WebActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Extras are attached only when they are not blank, so the receiving side must handle
            // a missing KEY_EXTRAS.
            if (!ExampleUtil.isEmpty(extras)) {
                msgIntent.putExtra(X5WebActivity.KEY_EXTRAS, extras);
            }
            // A local broadcast stays inside the app process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
