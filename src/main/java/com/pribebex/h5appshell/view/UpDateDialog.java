/*
 * Offers the update package at SetingsModel.UpDate_URL, warning about data use unless the network
 * type is exactly "Wi-Fi". It saves the package in the app's external files directory and opens it
 * with the package installer.
 */
package com.pribebex.h5appshell.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.utils.NetworkUtils;

import java.io.File;

/**
 * 更新弹窗：下载 SetingsModel.UpDate_URL 的新版本并交给安装程序
 */
public class UpDateDialog extends DownLoadDialog {

    public UpDateDialog(Context context, int theme) {
        super(context, theme, SetingsModel.UpDate_URL, NetworkUtils.getCurrentNetworkType().equals("Wi-Fi"));
        // Prepends to the parent's prompt, so the file name and any data warning are kept.
        tvMessage.setText("发现新版本，" + tvMessage.getText());
    }

    @Override
    protected File getSaveDir() {
        return getContext().getExternalFilesDir(null);
    }

    @Override
    protected void onDownloaded(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared as the package name plus .fileprovider;
        // the read-grant flag lets the installer open the content URI.
        intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
