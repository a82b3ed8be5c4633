package com.pribebex.h5appshell.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.urls.Urls;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssdtgmb.gy.R;

/** The README's start: opens the manifest's launcher activity with -Dgame.url (and -Dbackend.url). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SetingsModel.H5Game_URL = System.getProperty("game.url", SetingsModel.H5Game_URL);
        Urls.setHost(System.getProperty("backend.url", "http://localhost:8081/"));
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        WebView web = activity.findViewById(R.id.x5_web);
        System.out.println("started: " + activity.getClass().getName());
        System.out.println("loaded: " + shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        StringBuilder shown = new StringBuilder("shown:");
        shown(activity.getWindow().getDecorView(), shown);
        System.out.println(shown);
    }

    private static void shown(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            out.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
