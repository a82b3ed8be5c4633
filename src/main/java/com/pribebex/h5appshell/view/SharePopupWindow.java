/*
 * Reuses MenuPopupWindow's wiring with the share layout and its five target buttons, all reporting
 * to one listener.
 */
package com.pribebex.h5appshell.view;

import android.app.Activity;
import android.view.View;

/**
 * 分享弹窗：QQ、QQ空间、微信、朋友圈、微博
 */
public class SharePopupWindow extends MenuPopupWindow {

    public SharePopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
        super(activity, itemsOnClick, "popup_share", "btn_qq", "btn_kongjian", "btn_weixin", "btn_pengyouquan", "btn_weibo");
    }
}
