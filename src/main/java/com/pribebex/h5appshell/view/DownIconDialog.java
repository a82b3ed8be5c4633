/*
 * Asks whether to save a long-pressed image and, once confirmed, downloads it through
 * DownLoadDialog into the public Pictures folder. It then asks the media scanner to index the file
 * and toasts the saved path.
 */
package com.pribebex.h5appshell.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.pribebex.h5appshell.utils.ToastUtil;

import java.io.File;

/**
 * 保存图片弹窗：把长按的图片保存到相册
 */
public class DownIconDialog extends DownLoadDialog {

    public DownIconDialog(Context context, int theme, String url) {
        super(context, theme, url, true);
        // Replaces the parent's whole prompt, so neither the file name nor any data warning is
        // shown here.
        tvMessage.setText("保存图片到相册？");
    }

    @Override
    protected File getSaveDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    @Override
    protected void onDownloaded(File file) {
        //通知相册扫描新图片
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.show(getContext(), "图片已保存：" + file.getAbsolutePath());
    }
}
