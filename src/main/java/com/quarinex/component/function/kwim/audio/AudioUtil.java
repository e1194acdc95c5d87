/*
 * Measures recorded audio and checks microphone access. Both duration methods open a MediaPlayer
 * on a file path, read its length in milliseconds and release it in finally, so no player outlives
 * a call; the three-argument form also clamps the result. isHasPermission briefly starts a 44100
 * Hz stereo 16-bit recorder and reports whether it reached the recording state.
 */
package com.quarinex.component.function.kwim.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

public class AudioUtil {

    /**
     * Clamps to time, and with maxTrim rounds anything within the last second up to time: with
     * time 60000, a 59500 ms clip returns 60000 and a 58000 ms clip stays 58000. Any failure
     * opening the file returns 0.
     */
    public static int getRealDuration(String path, int time , boolean maxTrim) {
        int d = 0;
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            d = player.getDuration();
            // getDuration reports a negative value when no length is known, so that case counts as
            // 0.
            if (d < 0) {
                d = 0;
            } else {
                if (d > time ) {
                    d = time;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            player.release();
        }
        if(maxTrim && d > time-1000 ){
            d = time;
        }
        return d;
    }

    public static boolean isHasPermission() {
        int minBufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize);


        // An IllegalStateException here is only logged; the state check below decides the result,
        // and the recorder is released on both paths.
        try{
            audioRecord.startRecording();
        }catch(IllegalStateException e){
            e.printStackTrace();
        }

        if(audioRecord.getRecordingState()!= AudioRecord.RECORDSTATE_RECORDING){
            // 录音器未能开始录音
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    /**
     * Unlike the overload, there is no clamping and a negative duration is returned as is; on
     * failure d stays 0.
     */
    public static int getRealDuration(String path) {
        int d = 0;
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            d = player.getDuration();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            player.release();
        }
        return d;
    }
}
