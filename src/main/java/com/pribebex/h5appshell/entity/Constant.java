/*
 * Holds the device ID that App.onCreate reads from Settings.Secure.ANDROID_ID, for the rest of the
 * app to read.
 */
package com.pribebex.h5appshell.entity;

public class Constant {
    //设备匿名ID（OAID），应用启动时获取
    public static String OAID;
}
