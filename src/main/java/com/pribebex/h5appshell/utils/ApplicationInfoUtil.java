/*
 * Reads the channel values PROMOTE_ID and GAME_ID from the app's manifest meta-data. A missing
 * value is returned as an empty string.
 */
package com.pribebex.h5appshell.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;

import org.xutils.x;

/**
 * 渠道信息：清单文件 meta-data 中的 PROMOTE_ID、GAME_ID
 */
public class ApplicationInfoUtil {

    public String getPromoteId() {
        return getMetaData("PROMOTE_ID");
    }

    public String getGameId() {
        return getMetaData("GAME_ID");
    }

    private String getMetaData(String key) {
        try {
            Bundle metaData = x.app().getPackageManager()
                    .getApplicationInfo(x.app().getPackageName(), PackageManager.GET_META_DATA).metaData;
            // get and String.valueOf are used because a numeric manifest value is stored as an
            // Integer. For example, 123 comes back as "123" instead of failing a string lookup.
            return metaData == null || metaData.get(key) == null ? "" : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
