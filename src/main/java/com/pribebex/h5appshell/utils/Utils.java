/*
 * Opens a QQ chat with a given number through a custom URI, and shows a toast if nothing can open
 * it.
 */
package com.pribebex.h5appshell.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    //打开与指定QQ号的聊天
    public static void talkWithQQCustom(Context context, String qqNumber) {
        // The number is appended to the URI unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(context, "打开QQ聊天失败！请检查是否已经安装QQ应用");
        }
    }
}
