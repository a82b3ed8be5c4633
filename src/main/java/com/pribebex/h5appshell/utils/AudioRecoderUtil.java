/*
 * Records microphone audio as AMR-NB into a timestamped file under files/record. While recording,
 * it reports loudness and elapsed time every 100 ms on the main thread. A recording starts with
 * startRecord and ends with either stopRecord, which keeps the file and reports its path, or
 * cancelRecord, which deletes it. The public methods and the polling task lock on the same object,
 * so the recorder cannot be released while it is being read.
 */
package com.pribebex.h5appshell.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 录音：保存到应用自己的目录 files/record
 */
public class AudioRecoderUtil {
    private static final String TAG = "AudioRecoderUtil";
    /**
     * Bound to the main looper, so listener updates always arrive on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    /**
     * Stays open for the whole recording, because the recorder writes through its file descriptor.
     */
    private FileOutputStream out;
    private File file;
    private long startTime;
    private OnAudioStatusUpdateListener listener;

    public interface OnAudioStatusUpdateListener {
        //录音中：分贝值、已录时长（毫秒）
        void onUpdate(double db, long time);

        //录音结束：音频文件路径
        void onStop(String filePath);
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Calling this while already recording does nothing, so only one recording exists at a time.
     */
    public synchronized void startRecord() {
        if (recorder != null) {
            return;
        }
        try {
            File dir = new File(x.app().getFilesDir(), "record");
            dir.mkdirs();
            // The name is the current time in milliseconds, for example 1700000000000.amr.
            file = new File(dir, System.currentTimeMillis() + ".amr");
            out = new FileOutputStream(file);
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: source, output format, encoder, output, prepare,
            // start. Changing the order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(out.getFD());
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds, so elapsed time counts real
            // recording.
            startTime = System.currentTimeMillis();
            handler.post(updateStatus);
        } catch (Exception e) {
            Log.e(TAG, "录音失败：" + e);
            // Releases the half-set-up recorder and stream, then removes the partial file.
            release();
            file.delete();
        }
    }

    //结束录音，保存文件
    public synchronized void stopRecord() {
        // end returns false when nothing is recording, so onStop fires only for a recording that
        // was really started.
        if (end() && listener != null) {
            listener.onStop(file.getAbsolutePath());
        }
    }

    //取消录音，删除文件
    public synchronized void cancelRecord() {
        if (end()) {
            file.delete();
        }
    }

    /**
     * Shared by stop and cancel. It returns whether a recording was active.
     */
    private boolean end() {
        if (recorder == null) {
            return false;
        }
        try {
            // stop throws RuntimeException when almost no audio was captured. The error is logged
            // and the release still happens.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "结束录音异常：" + e);
        }
        release();
        return true;
    }

    private void release() {
        // Polling stops before the recorder is cleared.
        handler.removeCallbacks(updateStatus);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        try {
            if (out != null) {
                out.close();
            }
        } catch (Exception ignored) {
        }
        // Nulling the stream lets a later startRecord begin cleanly even if close failed.
        out = null;
    }

    private final Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            // Holds the same lock as startRecord, stopRecord and cancelRecord.
            synchronized (AudioRecoderUtil.this) {
                if (recorder == null) {
                    // Returning without reposting ends the polling loop after a stop.
                    return;
                }
                // getMaxAmplitude gives the peak since the previous call.
                int amplitude = recorder.getMaxAmplitude();
                // The value is 20 times log10 of the amplitude. For example, 1000 gives 60 dB, and
                // an amplitude of 0 or 1 gives 0.
                double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
                if (listener != null) {
                    listener.onUpdate(db, System.currentTimeMillis() - startTime);
                }
            }
            // Reschedules itself every 100 ms until release removes it.
            handler.postDelayed(this, 100);
        }
    };
}
