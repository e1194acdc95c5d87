/*
 * Records microphone audio to an MP3 file through MP3Recorder and notes when recording began. The
 * path constructor or initRecorder must set a target path before start.
 */
package com.quarinex.kidim.audio;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;

/**
 * 音频录制
 */

public class AudioRecorder {

    //默认音频录制最大时长
    public static final int DEFAULT_RECORD_MAX_TIME = 60 * 1000;

    private long mStartTime;

    private MP3Recorder mRecorder;

    private String mAudioFilePath;

    public AudioRecorder() {
    }

    public AudioRecorder(String audioFilePath) {
        initRecorder(audioFilePath);
    }

    public void initRecorder(String audioFilePath) {
        this.mAudioFilePath = audioFilePath;
        // Each call replaces the recorder with a new one bound to the given file.
        mRecorder = new MP3Recorder(new File(audioFilePath));
    }

    /**
     * @return 是否开始录音成功
     */
    public boolean start() {

        // On failure the recorder is stopped and false is returned; mStartTime is updated only
        // after a successful start.
        try {

            mRecorder.start();
            mStartTime = System.currentTimeMillis();
            return  true;
        } catch (Exception e) {
            mRecorder.stop();
            return false;
        }
    }

    public void stop() {
        if (mRecorder != null) {
            mRecorder.stop();
        }
    }


    /**
     * Before initRecorder, this and getRealVolume fall back to false and 0.
     */
    public boolean isRecording() {
        return mRecorder != null ? mRecorder.isRecording() : false;
    }

    //获取当前真实录音分贝
    public int getRealVolume() {
        return mRecorder != null ? mRecorder.getRealVolume() : 0;

    }

    //获取录音开始时间
    public long getStartTime() {
        return this.mStartTime;
    }

    //录音文件保存路径
    public String getAudioFilePath() {
        return mAudioFilePath;
    }
}
