/*
 * Holds pending third-party login results in static fields that the login activities fill and
 * X5WebActivity reads.
 */
package com.pribebex.h5appshell.model;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 第三方登录结果，登录页得到后回到 X5WebActivity 交给后台
 */
public class ThirdLoginModel {
    /**
     * These flags mark that a fresh result is waiting in the fields below.
     */
    public static boolean isWeChatLogin;
    public static boolean isQQLogin;
    //微信登录返回，code 交给后台
    public static SendAuth.Resp resp;
    public static String QQ_openId;
    public static String QQ_oaccessToken;
}
