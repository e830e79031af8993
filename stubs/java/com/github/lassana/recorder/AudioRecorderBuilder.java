/*
 * Small working replacement for the continuous audio recorder library's AudioRecorderBuilder:
 * with(context).fileName(path).config(config).loggable().build() makes an AudioRecorder that
 * records to that file.
 */
package com.github.lassana.recorder;

import android.content.Context;

public class AudioRecorderBuilder {
    private String fileName;
    private AudioRecorder.MediaRecorderConfig config = AudioRecorder.MediaRecorderConfig.DEFAULT;
    private boolean loggable;

    private AudioRecorderBuilder() {
    }

    public static AudioRecorderBuilder with(Context context) {
        return new AudioRecorderBuilder();
    }

    public AudioRecorderBuilder fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public AudioRecorderBuilder config(AudioRecorder.MediaRecorderConfig config) {
        this.config = config;
        return this;
    }

    public AudioRecorderBuilder loggable() {
        loggable = true;
        return this;
    }

    public AudioRecorder build() {
        return new AudioRecorder(fileName, config, loggable);
    }
}
