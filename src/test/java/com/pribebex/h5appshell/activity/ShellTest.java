package com.pribebex.h5appshell.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.mch.baselibrary.XGApi;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.urls.Urls;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;

import gameserver.GameBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import ssdtgmb.gy.R;

/** Starts X5WebActivity as the launcher does, beside the game backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
    private final Map<Field, Object> saved = new HashMap<>();
    protected File folder;
    protected GameBackend backend;
    protected ActivityController<X5WebActivity> controller;
    protected X5WebActivity activity;
    protected android.webkit.WebView web;

    @Before
    public void startBackend() throws Exception {
        folder = Files.createTempDirectory("game").toFile();
        backend = new GameBackend(0, SetingsModel.Apply_Id, folder);
        backend.start();
        Urls.setHost(backend.url());
        set(SetingsModel.class, "H5Game_URL", backend.url() + "index.html");
        TeaAgent.events.clear();
        Tracking.events.clear();
    }

    @After
    public void stop() throws Exception {
        if (controller != null) {
            controller.close();
        }
        backend.stop();
        for (Map.Entry<Field, Object> entry : saved.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        Tencent.setSignedIn(null, null);
        PayTask.setPaid(false);
        XGApi.getInstance().setSignedIn(null, null);
        XGApi.getInstance().setPaid(false);
        Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
    }

    /** Sets a static setting for this test only. */
    protected void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getField(name);
        saved.putIfAbsent(field, field.get(null));
        field.set(null, value);
    }

    protected X5WebActivity start() {
        controller = Robolectric.buildActivity(X5WebActivity.class).setup();
        activity = controller.get();
        web = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.x5_web)).getView();
        return activity;
    }

    /** Calls the page's bridge as the WebView does: on its own thread. */
    protected void js(Consumer<X5WebActivity.JsInterface> call) throws Exception {
        X5WebActivity.JsInterface bridge = (X5WebActivity.JsInterface) shadowOf(web).getJavascriptInterface("h5shell");
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                call.accept(bridge);
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        thread.start();
        thread.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    /** Follows the activity that the app started last, as Android would start it. */
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return next;
    }

    protected String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
