/*
 * A base WebChromeClient that keeps the Activity it was created for, so subclasses can use it.
 */
package com.pribebex.h5appshell.tools;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 壳的 WebChromeClient，持有所在的 Activity
 */
public class NinjaWebChromeClient extends WebChromeClient {
    protected final Activity activity;

    public NinjaWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
