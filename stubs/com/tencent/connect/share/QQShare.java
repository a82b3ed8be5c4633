/* Stand-in for the QQ open SDK's share keys (see com.tencent.tauth.Tencent). */
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_EXT_INT = "cflag";
    //分享到QQ空间
    public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1;
}
