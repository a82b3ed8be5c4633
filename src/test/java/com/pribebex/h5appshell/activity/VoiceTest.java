package com.pribebex.h5appshell.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

/** Voice recording and upload. */
public class VoiceTest extends ShellTest {

    private void record(String room, String seat, String user) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start();
        js(b -> b.StartRecording(room, seat, user));
    }

    @Test
    public void recordingIsUploadedWithItsRoomSeatAndUser() throws Exception {
        record("r1", "3", "u9");
        js(b -> b.StopRecording());
        await(() -> backend.lastUpload != null);
        Map<String, String> upload = backend.lastUpload;
        assertEquals("1", upload.get("apply_id"));
        assertEquals("r1", upload.get("room_id"));
        assertEquals("3", upload.get("seat"));
        assertEquals("u9", upload.get("user_id"));
        assertTrue(upload.get("audio").matches("\\d+\\.amr:\\d+"));
    }

    @Test
    public void refusedUploadToastsTheServersMessage() throws Exception {
        record("", "", "");
        js(b -> b.StopRecording());
        await(() -> "缺少语音文件或房间号".equals(toast()));
    }

    @Test
    public void cancelDiscardsTheRecording() throws Exception {
        record("r1", "3", "u9");
        js(b -> b.CancleRecording());
        assertEquals(0, new File(activity.getFilesDir(), "record").list().length);
        js(b -> b.StopRecording());
        Thread.sleep(300);
        assertNull(backend.lastUpload);
    }

    @Test
    public void missingPermissionIsAskedForInsteadOfRecording() throws Exception {
        start();
        js(b -> b.StartRecording("r1", "3", "u9"));
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(new File(activity.getFilesDir(), "record").exists());
    }
}
