/*
 * Drives the shell's WebView hooks under Robolectric against a local test backend and checks the
 * dialogs they raise: plain downloads, the storage-permission detour, the forced update, image
 * saving and the file chooser. The helpers serve a file by name, trigger a download, tap OK on the
 * latest dialog and wait for it to close.
 */
package com.pribebex.h5appshell.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.github.dfqin.grantor.PermissionActivity;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.view.DownIconDialog;
import com.pribebex.h5appshell.view.DownLoadDialog;
import com.pribebex.h5appshell.view.UpDateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import ssdtgmb.gy.R;

/** Download, update, save image, file input. */
public class DownloadTest extends ShellTest {

    /**
     * Writes the file into folder so the backend can serve it under its name; content that names
     * the file makes the byte comparison catch a mix-up.
     */
    private File served(String name) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), ("content of " + name).getBytes());
        return file;
    }

    /**
     * Checks that the newest dialog is exactly type, taps OK and waits until it closes, which both
     * the success and error paths do by dismissing. The returned file is only where the download
     * should land and may not exist, as in the failure test.
     */
    private File confirm(Class<? extends Dialog> type, String dir, String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(type, dialog.getClass());
        dialog.findViewById(R.id.btn_ok).performClick();
        File saved = new File(dir, name);
        await(() -> !dialog.isShowing());
        return saved;
    }

    private void download(String name) {
        // Granting storage first skips the permission activity, so the download dialog shows at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        shadowOf(web).getDownloadListener().onDownloadStart(backend.url() + name, "", "", "application/zip", 0);
    }

    @Test
    public void downloadLinkSavesTheFile() throws Exception {
        File served = served("game.zip");
        download("game.zip");
        File saved = confirm(DownLoadDialog.class, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(), "game.zip");
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("下载完成：" + saved.getAbsolutePath(), toast());
    }

    @Test
    public void failedDownloadToasts() throws Exception {
        download("missing.zip");
        // The directory argument doesn't matter here; only the dialog type and its closing are
        // checked before the toast.
        confirm(DownLoadDialog.class, "/", "missing.zip");
        assertTrue(toast().startsWith("下载失败"));
    }

    @Test
    public void downloadAsksForStorageFirst() throws Exception {
        start();
        shadowOf(web).getDownloadListener().onDownloadStart(backend.url() + "game.zip", "", "", "application/zip", 0);
        // Without the storage permission no dialog appears yet; the shell opens PermissionActivity
        // instead, and the dialog follows its granted result.
        assertNull(ShadowDialog.getLatestDialog());
        PermissionActivity ask = follow(PermissionActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertEquals(DownLoadDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void newerVersionIsOfferedAndHandedToTheInstaller() throws Exception {
        served("app.apk");
        set(SetingsModel.class, "Version", 2);
        set(SetingsModel.class, "UpDate_URL", backend.url() + "app.apk");
        start();
        // With Version set to 2 and the update URL pointing at the backend, start() raises the
        // update dialog, which must not be cancellable.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        confirm(UpDateDialog.class, "/", "app.apk");
        // onDownloaded started the installer through this activity's context, so the intent shows
        // up here with a FileProvider URI ending in the file name.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/app.apk"));
    }

    @Test
    public void longPressedImageIsSavedToPictures() throws Exception {
        served("boss.png");
        start();
        // The long-click listener inspects an IMAGE_TYPE hit result carrying the image URL;
        // returning true means it consumed the press.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, backend.url() + "boss.png"));
        assertTrue(shadowOf((View) web).getOnLongClickListener().onLongClick(web));
        File saved = confirm(DownIconDialog.class, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(), "boss.png");
        assertTrue(saved.isFile());
        assertEquals("图片已保存：" + saved.getAbsolutePath(), toast());
    }

    @Test
    public void fileInputGetsTheChosenImageOrNull() {
        start();
        Uri[][] chosen = new Uri[2][];
        // The first round returns RESULT_OK and the second RESULT_CANCELED with the same data,
        // showing that the callback gets the picked URI once and null on cancel.
        for (int i = 0; i < 2; i++) {
            int index = i;
            ValueCallback<Uri[]> callback = uris -> chosen[index] = uris;
            assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            shadowOf(activity).receiveResult(chooser, i == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    new Intent().setData(Uri.parse("content://media/images/7")));
        }
        assertArrayEquals(new Uri[]{Uri.parse("content://media/images/7")}, chosen[0]);
        assertNull(chosen[1]);
    }
}
