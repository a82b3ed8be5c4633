/*
 * Shows a confirm dialog for one URL and, once the user accepts, downloads it with xUtils into the
 * directory from getSaveDir, filling a progress bar as bytes arrive. Subclasses reuse the layout
 * and flow by overriding getSaveDir and onDownloaded, and by rewriting tvMessage after this
 * constructor. Success and failure both dismiss the dialog; success then hands the file to
 * onDownloaded, and failure toasts the exception message.
 */
package com.pribebex.h5appshell.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribebex.h5appshell.utils.MCHInflaterUtils;
import com.pribebex.h5appshell.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载弹窗：确认后下载文件并显示进度，非Wi-Fi时提醒流量
 */
public class DownLoadDialog extends Dialog {
    protected final String url;
    protected final TextView tvMessage;
    private final ProgressBar progressBar;

    public DownLoadDialog(Context context, int theme, String url, boolean isWIFI) {
        super(context, theme);
        this.url = url;
        setContentView(MCHInflaterUtils.getLayout(context, "dialog_download"));
        tvMessage = findViewById(MCHInflaterUtils.getControl(context, "tv_message"));
        progressBar = findViewById(MCHInflaterUtils.getControl(context, "pb_download"));
        tvMessage.setText((isWIFI ? "" : "当前不是Wi-Fi网络，下载将消耗流量。\n") + "是否下载 " + URLUtil.guessFileName(url, null, null) + "？");
        findViewById(MCHInflaterUtils.getControl(context, "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(MCHInflaterUtils.getControl(context, "btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling OK keeps a second tap from starting a parallel download into the same
                // file.
                view.setEnabled(false);
                download();
            }
        });
    }

    //文件保存目录
    protected File getSaveDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    //下载完成
    protected void onDownloaded(File file) {
        ToastUtil.show(getContext(), "下载完成：" + file.getAbsolutePath());
    }

    private void download() {
        File dir = getSaveDir();
        // Creates the save directory and any missing parents before the request writes into it.
        dir.mkdirs();
        RequestParams params = new RequestParams(url);
        // Uses the same guessed name as the prompt, so the path in the final toast matches the
        // file the user was asked about.
        params.setSaveFilePath(new File(dir, URLUtil.guessFileName(url, null, null)).getAbsolutePath());
        progressBar.setVisibility(View.VISIBLE);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Converts bytes to a percent: 512 of 2048 gives 25. An unknown length (total 0 or
                // less) shows 0 instead of dividing by zero.
                progressBar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
            }

            @Override
            public void onSuccess(File result) {
                // The dialog is dismissed before onDownloaded runs, so a subclass can open another
                // screen, as the installer does, with the dialog already gone.
                dismiss();
                onDownloaded(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismiss();
                ToastUtil.show(getContext(), "下载失败：" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
