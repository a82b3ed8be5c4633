/*
 * Stand-in for the XiGu platform SDK (com.mch.baselibrary), which no registry here serves: its sign-in,
 * billing and float view are the platform's and are not rebuilt. Results come back on the main thread,
 * as the SDK's own pages would give them: sign-in answers not signed in and billing answers unpaid,
 * unless a test calls setSignedIn / setPaid. The float view is a flag.
 */
package com.mch.baselibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mch.baselibrary.entity.GamePropsInfo;
import com.mch.baselibrary.entity.SdkLoginResult;
import com.mch.baselibrary.entity.SdkPayResult;
import com.mch.baselibrary.event.ISdkLoginListener;
import com.mch.baselibrary.event.ISdkPayListener;

public class XGApi {
    private static final XGApi instance = new XGApi();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ISdkLoginListener loginListener;
    private ISdkPayListener payListener;
    private String account;
    private String userId;
    private boolean paid;
    private boolean floatShowing;

    public static XGApi getInstance() {
        return instance;
    }

    public void setSignedIn(String account, String userId) {
        this.account = account;
        this.userId = userId;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void login(Activity activity) {
        main.post(() -> {
            if (loginListener != null) {
                loginListener.loginResult(account == null
                        ? new SdkLoginResult(-1, null, null) : new SdkLoginResult(0, account, userId));
            }
        });
    }

    public void setSdkLoginListener(ISdkLoginListener listener) {
        loginListener = listener;
    }

    public void pay(Activity activity, GamePropsInfo props) {
        final int code;
        if (props.getPropsPrice() <= 0 || TextUtils.isEmpty(props.getPropsName())) {
            code = -2;
        } else {
            code = account != null && paid ? 0 : -1;
        }
        main.post(() -> {
            if (payListener != null) {
                payListener.payResult(new SdkPayResult(code, props.getPropsName()));
            }
        });
    }

    public void setSdkPayListener(ISdkPayListener listener) {
        payListener = listener;
    }

    public void showFloatView(Context context) {
        floatShowing = true;
    }

    public void closeFloatView(Context context) {
        floatShowing = false;
    }

    public boolean isFloatViewShowing() {
        return floatShowing;
    }
}
