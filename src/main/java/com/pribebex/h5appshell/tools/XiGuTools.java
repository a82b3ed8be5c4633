/*
 * Checks whether the app still lacks the microphone permission.
 */
package com.pribebex.h5appshell.tools;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import org.xutils.x;

public class XiGuTools {

    public static class PermissionUtil {
        //录音所需权限
        public static final String[] PERMISSION = {Manifest.permission.RECORD_AUDIO};

        //是否缺少该权限
        public static boolean isLacksOfPermission(String permission) {
            // Uses x.app() as the context, so this works only after App.onCreate has called
            // x.Ext.init.
            return ContextCompat.checkSelfPermission(x.app(), permission) != PackageManager.PERMISSION_GRANTED;
        }
    }
}
