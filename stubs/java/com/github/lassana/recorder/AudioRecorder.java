/*
 * Small working replacement for the continuous audio recorder library's AudioRecorder, over
 * android.media.MediaRecorder. start() records into the file name it was built with; pause() stops
 * and keeps that file and reports its name; a start() after a pause records a new take into the
 * same file, in place of the earlier one. cancel() stops, deletes the file and leaves the recorder
 * in STATUS_UNKNOWN, so the app builds a new one.
 */
package com.github.lassana.recorder;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

public class AudioRecorder {
    private static final String TAG = "AudioRecorder";

    public enum Status {
        STATUS_UNKNOWN,
        STATUS_READY_TO_RECORD,
        STATUS_RECORDING,
        STATUS_RECORD_PAUSED
    }

    public interface OnStartListener {
        void onStarted();

        void onException(Exception e);
    }

    public interface OnPauseListener {
        void onPaused(String activeRecordFileName);

        void onException(Exception e);
    }

    public static class MediaRecorderConfig {
        public static final MediaRecorderConfig DEFAULT = new MediaRecorderConfig(64 * 1024, 2,
                MediaRecorder.AudioSource.MIC, MediaRecorder.AudioEncoder.AAC);

        final int audioEncodingBitRate;
        final int audioChannels;
        final int audioSource;
        final int audioEncoder;

        private MediaRecorderConfig(int audioEncodingBitRate, int audioChannels, int audioSource, int audioEncoder) {
            this.audioEncodingBitRate = audioEncodingBitRate;
            this.audioChannels = audioChannels;
            this.audioSource = audioSource;
            this.audioEncoder = audioEncoder;
        }
    }

    private final String fileName;
    private final MediaRecorderConfig config;
    private final boolean loggable;
    private MediaRecorder mediaRecorder;
    private Status status = Status.STATUS_READY_TO_RECORD;

    AudioRecorder(String fileName, MediaRecorderConfig config, boolean loggable) {
        this.fileName = fileName;
        this.config = config;
        this.loggable = loggable;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isRecording() {
        return status == Status.STATUS_RECORDING;
    }

    public void start(OnStartListener listener) {
        if (status != Status.STATUS_READY_TO_RECORD && status != Status.STATUS_RECORD_PAUSED) {
            listener.onException(new IllegalStateException("Cannot start in " + status));
            return;
        }
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(config.audioSource);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(config.audioEncoder);
            mediaRecorder.setAudioEncodingBitRate(config.audioEncodingBitRate);
            mediaRecorder.setAudioChannels(config.audioChannels);
            // Every start points a new MediaRecorder at fileName again, so a take after pause()
            // overwrites the kept file, unlike the library, which appends each new take to the
            // earlier ones.
            mediaRecorder.setOutputFile(fileName);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            log("start failed: " + e);
            release();
            listener.onException(e);
            return;
        }
        status = Status.STATUS_RECORDING;
        log("recording to " + fileName);
        listener.onStarted();
    }

    public void pause(OnPauseListener listener) {
        if (status != Status.STATUS_RECORDING) {
            listener.onException(new IllegalStateException("Cannot pause in " + status));
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            log("stop failed: " + e);
            release();
            status = Status.STATUS_READY_TO_RECORD;
            listener.onException(e);
            return;
        }
        release();
        status = Status.STATUS_RECORD_PAUSED;
        log("paused, kept " + fileName);
        listener.onPaused(fileName);
    }

    public void cancel() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                log("stop failed: " + e);
            }
            release();
        }
        new File(fileName).delete();
        status = Status.STATUS_UNKNOWN;
        log("cancelled");
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void log(String message) {
        if (loggable) {
            Log.d(TAG, message);
        }
    }
}
