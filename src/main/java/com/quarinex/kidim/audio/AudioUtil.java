/*
 * Audio helpers that measure a file's playable length, clamped to a limit, and check whether the
 * microphone can actually start recording.
 */
package com.quarinex.kidim.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

/**
 * @desc 音频操作
 */

public class AudioUtil {

    //获取真实时间
    public static int getRealDuration(String audioFilePath, int maxDuration, boolean isWhole) {

        // prepare() blocks while the file is opened; any failure yields 0, and the player is
        // released in every case.
        MediaPlayer mp = new MediaPlayer();
        int duration = 0;

        try {

            mp.setDataSource(audioFilePath);
            mp.prepare();
            duration = mp.getDuration();

            if (duration < 0) {
                duration = 0;
            } else if (duration > maxDuration) {
                duration = maxDuration;
            }

            // Example with maxDuration 60000: 59400 becomes 60000 when isWhole is true but stays
            // 59400 otherwise; 58900 stays either way; 61000 is already clamped to 60000 above.
            if (isWhole && duration > (maxDuration - 1000)) {
                duration = maxDuration;
            }

        } catch (Exception e) {

            e.printStackTrace();
            duration = 0;

        } finally {
            mp.release();
        }

        return duration;

    }

    public static boolean isHasPermission() {
        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_LEFT | AudioFormat.CHANNEL_IN_RIGHT, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_LEFT | AudioFormat.CHANNEL_IN_RIGHT,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        boolean isRecordSuccess = true;
        try {
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // A caught IllegalStateException leaves the state not recording, so the method returns
        // false; either way the recorder is released.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            isRecordSuccess = false;
            mAudioRecord.release();
        } else {
            mAudioRecord.stop();
            mAudioRecord.release();
        }
        return isRecordSuccess;

    }
}
