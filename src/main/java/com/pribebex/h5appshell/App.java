/*
 * Starts the app's shared services when the process starts: xUtils, JPush, the device's Android ID
 * saved into Constant.OAID, and the TeaAgent and Tracking statistics SDKs. The statistics SDKs
 * start only when a statistics configuration can be read. Other code that calls x.app() or reads
 * Constant.OAID depends on this method having run first.
 */
package com.pribebex.h5appshell;

import android.app.Application;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.pribebex.h5appshell.entity.Constant;
import com.pribebex.h5appshell.entity.StatisticsBean;
import com.pribebex.h5appshell.tools.FileUtils;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;

import org.xutils.x;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //x.app()、x.http() 所需
        x.Ext.init(this);
        //极光推送
        JPushInterface.init(this);
        //设备匿名ID，Android 10及以上代替IMEI上传给游戏
        Constant.OAID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        //行为统计，有统计配置时才初始化
        StatisticsBean statistics = FileUtils.getInstance().getStatistcs(this);
        // A null bean means the raw resource is missing or could not be parsed. In that case both
        // statistics SDKs stay uninitialized, and PayUtils skips its purchase reports for the same
        // reason.
        if (statistics != null) {
            TeaAgent.init(this, statistics.teaAppName, statistics.teaChannel, statistics.teaAid);
            // Tracking takes teaChannel as its channel id, because the configuration has no
            // separate field for it.
            Tracking.initWithKeyAndChannelId(this, statistics.reyunAppKey, statistics.teaChannel);
        }
    }
}
