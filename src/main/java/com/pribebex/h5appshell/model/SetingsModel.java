/*
 * Holds the shell's feature switches and third-party keys as public static, non-final fields. The
 * values written here are only the startup defaults, and any code can change them at runtime.
 */
package com.pribebex.h5appshell.model;

/**
 * 壳的各项开关和参数
 */
public class SetingsModel {
    //游戏链接
    public static String H5Game_URL = "http://localhost:8080/";
    //应用ID，登录和语音上传时传给后台
    public static String Apply_Id = "1";
    //服务端最新版本号，大于当前版本号时弹出更新
    public static int Version = 0;
    //新版本APK的下载地址
    public static String UpDate_URL = "http://localhost:8080/app.apk";
    //横屏显示
    public static boolean landscapeScreen = false;
    //全屏显示（状态栏悬浮窗只在全屏时显示）
    public static boolean fullScreen = true;
    //状态悬浮窗位置：0 不显示，1 左上，2 中上，3 右上，4 左下，5 中下，6 右下
    public static int Status = 0;
    //启用网页缓存
    public static boolean openCache = true;
    //加载时显示GIF
    public static boolean openGif = true;
    //返回键弹出菜单
    public static boolean openMenu = false;
    //QQ、微信登录
    public static boolean openQQJsLogin = true;
    /**
     * This is separate from the QQ switch, so either login method can be turned off on its own.
     */
    public static boolean openWeChatJsLogin = true;
    //分享
    public static boolean appShare = true;
    //清除缓存
    public static boolean clearCache = true;
    //app支付
    public static boolean openAppPay = true;
    //西谷SDK
    public static boolean openSDK = false;
    //传递设备IMEI、渠道信息给游戏
    public static boolean getDevicecIMEI = true;
    /**
     * Paired with getDevicecIMEI but set on its own.
     */
    public static boolean getChannelInfo = true;
    //第三方平台的应用ID
    public static String QQ_AppId = "1000000000";
    /**
     * Passed to Tencent.createInstance by both the QQ login and QQ share activities.
     */
    public static String WeChat_AppId = "wx0000000000000000";
    /**
     * This key and the redirect URL below go into the AuthInfo that WeiBoShareActivity registers.
     */
    public static String WeiBo_AppKey = "0000000000";
    public static String WeiBo_RedirectUrl = "https://api.weibo.com/oauth2/default.html";
}
