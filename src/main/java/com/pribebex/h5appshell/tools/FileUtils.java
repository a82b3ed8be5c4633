/*
 * Reads the bundled statistics configuration from raw JSON into a StatisticsBean. It is reached
 * through one shared stateless instance.
 */
package com.pribebex.h5appshell.tools;

import android.content.Context;
import android.util.Log;

import com.pribebex.h5appshell.entity.StatisticsBean;
import com.pribebex.h5appshell.utils.MCHInflaterUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class FileUtils {
    /**
     * Created eagerly. It has no state, so sharing it across threads needs no locking.
     */
    private static final FileUtils instance = new FileUtils();

    public static FileUtils getInstance() {
        return instance;
    }

    /**
     * 读取应用自带的统计配置 res/raw/statistics.json，没有配置时返回 null
     */
    public StatisticsBean getStatistcs(Context context) {
        int id = MCHInflaterUtils.getIdByName(context, "raw", "statistics");
        // getIdentifier returns 0 when there is no raw resource named statistics. This is the
        // normal case when statistics are not configured.
        if (id == 0) {
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            // The "\\A" delimiter makes the Scanner return the whole stream as one token. An empty
            // file makes next throw, which leads to null.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            StatisticsBean bean = new StatisticsBean();
            // getString and getInt throw on a missing key, so one absent field rejects the whole
            // configuration.
            bean.teaAppName = json.getString("tea_app_name");
            bean.teaChannel = json.getString("tea_channel");
            bean.teaAid = json.getInt("tea_aid");
            bean.reyunAppKey = json.getString("reyun_appkey");
            return bean;
        } catch (Exception e) {
            Log.e("FileUtils", "统计配置读取失败：" + e);
            return null;
        }
    }
}
