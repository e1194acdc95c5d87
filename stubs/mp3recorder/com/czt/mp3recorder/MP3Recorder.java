/*
 * Stand-in for AndroidMP3Recorder (com.czt.mp3recorder.MP3Recorder), a source module with a native
 * LAME encoder that no registry serves. Records the microphone with the platform MediaRecorder
 * (AAC in an MPEG-4 container, which MediaPlayer plays whatever the file name) into the given
 * file; volume is the recorder's peak amplitude.
 */
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private static final int MAX_VOLUME = 32767;
    private final File recordFile;
    private MediaRecorder recorder;
    private boolean recording;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(recordFile.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (RuntimeException e) {
            r.release();
            throw new IOException("cannot start recording", e);
        }
        recorder = r;
        recording = true;
    }

    public void stop() {
        recording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stop right after start, with no data, throws; the file is then empty
            }
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public int getRealVolume() {
        if (recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getVolume() {
        return Math.min(getRealVolume(), MAX_VOLUME);
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }
}
