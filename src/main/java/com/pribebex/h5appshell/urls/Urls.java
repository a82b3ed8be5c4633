/*
 * Holds backend endpoint URLs, which are all rebuilt from one host string.
 */
package com.pribebex.h5appshell.urls;

/**
 * 游戏后台接口
 */
public class Urls {
    public static String QQLogin;
    public static String WeChatLogin;
    public static String upLoadRecord;

    static {
        // Runs when the class loads, so the fields are never null before setHost is called.
        setHost("http://localhost:8081/");
    }

    //后台地址
    public static void setHost(String host) {
        QQLogin = host + "login/qq";
        WeChatLogin = host + "login/wechat";
        upLoadRecord = host + "record/upload";
    }
}
