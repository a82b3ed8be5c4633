/*
 * Sends form POST requests asynchronously and delivers the outcome to the caller's Handler as a
 * Message.
 */
package com.pribebex.h5appshell.utils;

import android.os.Handler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpUtils {
    /**
     * One shared client lets all requests reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 表单POST，成功时 handler 收到 what 1 和返回内容，失败时收到 what 2
     */
    public static void POST(final Handler handler, String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field rather than being left out.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // enqueue runs the call on OkHttp's threads. The Handler moves the result onto its own
        // looper.
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message carries the exception text as its obj.
                handler.obtainMessage(2, e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP response reaches here, including error statuses, so what 1 only means
                // the server replied. The body is read fully into a String.
                handler.obtainMessage(1, response.body().string()).sendToTarget();
            }
        });
    }
}
