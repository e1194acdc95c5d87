/*
 * Thin wrapper over MP3Recorder that writes to a single file path and records the wall-clock time
 * of a successful start. The no-argument constructor leaves the recorder unset until initRecorder
 * is called. Until then start returns false and the other methods return defaults or do nothing.
 */
package com.quarinex.component.function.kwim.audio;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;

public class AudioRecorder {


    /**
     * Equals 60,000; nothing in this class reads it or limits recording length.
     */
    public static final int DEFAULT_RECORD_MAX_TIME = 60 * 1000;
    private MP3Recorder mRecorder;
    private String mAudioFilePath;
    private long mStartTime;

    public AudioRecorder() {
    }

    public AudioRecorder(String audioFilePath) {
        initRecorder(audioFilePath);
    }

    public void initRecorder(String audioFilePath) {
        mAudioFilePath = audioFilePath;
        // Replaces any earlier recorder without stopping it.
        mRecorder = new MP3Recorder(new File(audioFilePath));
    }

    /**
     * Any exception, including the one from a null recorder, stops the recorder if present and
     * returns false. mStartTime then keeps its previous value.
     */
    public boolean start() {
        try {
            mRecorder.start();
            // Set only after start succeeds, so getStartTime returns 0 until the first successful
            // start.
            mStartTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            if (mRecorder != null) {
                mRecorder.stop();
            }
        }
        return false;
    }

    public void stop() {
        if (mRecorder != null){
            mRecorder.stop();
        }
    }

    public boolean isRecording(){
        return mRecorder != null ? mRecorder.isRecording() : false;
    }

    public int getRealVolume() {
        //具体音量
        return mRecorder != null ? mRecorder.getRealVolume() : 0;
    }

    public int getMaxVolume() {
        //最大音量
        return mRecorder != null ? mRecorder.getMaxVolume() : 0;
    }

    public int getRelativeVolume() {
        //音量级别
        return mRecorder != null ? mRecorder.getVolume() : 0;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getAudioFilePath() {
        return mAudioFilePath;
    }
}
