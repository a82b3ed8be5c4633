/*
 * Returns the app's cache directory through x.app(), so it requires App to have initialized
 * xUtils.
 */
package com.pribebex.h5appshell.utils;

import org.xutils.x;

import java.io.File;

public class FileUtils {

    //应用的缓存目录
    public static File getCacheDir() {
        return x.app().getCacheDir();
    }
}
