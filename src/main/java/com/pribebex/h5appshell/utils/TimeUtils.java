/*
 * Formats the current local time as hours and minutes, for example "09:05".
 */
package com.pribebex.h5appshell.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    //当前时间 时:分
    public static String getCurrentTime1() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }
}
