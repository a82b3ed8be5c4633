/*
 * Inflates a popup layout by name and attaches one shared click listener to each named button, so
 * callers tell the buttons apart by view id inside that listener. The view is wrapped in a
 * full-width, content-high, focusable PopupWindow.
 */
package com.pribebex.h5appshell.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pribebex.h5appshell.utils.MCHInflaterUtils;

/**
 * 返回键菜单：刷新、返回、重新登录、退出
 */
public class MenuPopupWindow {
    private final PopupWindow popupWindow;

    public MenuPopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
        this(activity, itemsOnClick, "popup_menu", "btn_refresh", "btn_back", "btn_relogin", "btn_exit");
    }

    /**
     * Every name in buttons must be a control in the inflated layout; otherwise findViewById
     * returns null and setting the listener throws.
     */
    protected MenuPopupWindow(Activity activity, View.OnClickListener itemsOnClick, String layout, String... buttons) {
        View view = activity.getLayoutInflater().inflate(MCHInflaterUtils.getLayout(activity, layout), null);
        for (String button : buttons) {
            view.findViewById(MCHInflaterUtils.getControl(activity, button)).setOnClickListener(itemsOnClick);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background lets touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
