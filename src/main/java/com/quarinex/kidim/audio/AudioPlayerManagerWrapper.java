/*
 * Front for AudioPlayerManager that also remembers which chat message is playing, its list index
 * and whether playback should move on to the next item. Playback calls are passed straight
 * through, but stopPlayAudio first forgets the tracked message.
 */
package com.quarinex.kidim.audio;

import android.content.Context;
import android.media.AudioManager;

import com.quarinex.kidim.external.IChatMsg;

/**
 * @desc 播放管理
 */

public class AudioPlayerManagerWrapper {

    private int index;
    private boolean autoNext;
    private IChatMsg chatMsg;
    private AudioPlayerManager audioPlayerManager;

    public AudioPlayerManagerWrapper(Context context) {
        this(context, AudioManager.STREAM_MUSIC);
    }

    public AudioPlayerManagerWrapper(Context context, int streamType) {
        audioPlayerManager = new AudioPlayerManager(context, streamType);

    }

    public void setOnAudioPlayListener(AudioPlayerManager.OnAudioPlayListener onPlayCompletionListener) {
        audioPlayerManager.setOnAudioPlayListener(onPlayCompletionListener);
    }

    public int getCurrentVolume() {

        return audioPlayerManager.getCurrentVolume();

    }

    public void setPlayStone(boolean playStone) {
        audioPlayerManager.setPlayStone(playStone);
    }

    //释放AudioPlayerManager资源
    public void release() {
        audioPlayerManager.release();
    }

    //播放音频
    public void playAudio(String filePath) {

        audioPlayerManager.playAudio(filePath);

    }

    public void stopPlayAudio(String filePath) {

        // Tracking is dropped before the stop request is posted, so isPlaying(item) turns false
        // right away.
        clearPlayInfo();
        audioPlayerManager.stopPlayAudio(filePath);

    }

    public void playWarningStone() {
        audioPlayerManager.playWarningStone();
    }

    public void playCompleteWarningStone() {

        audioPlayerManager.playCompleteWarningStone();

    }

    public boolean isPlaying() {
        return audioPlayerManager.isPlaying();
    }

    public int getCurrentPosition() {
        return audioPlayerManager.getCurrentPosition();
    }

    public String getCurrentAudioPath() {
        return audioPlayerManager.getCurrentAudioPath();
    }

    public void setPlayInfo(IChatMsg chatMsg, int index) {
        // chatMsg must not be null. Example: status 1 on channel 0 gives autoNext true; status 2,
        // or any channel other than 0, gives false.
        this.chatMsg = chatMsg;
        this.index = index;
        // 未读且来自聊天通道的语音才自动连播
        this.autoNext = chatMsg.getMsgReceivedStatus() != 2 && chatMsg.getMsgChannel() == 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void clearPlayInfo() {
        // autoNext keeps its value; only setPlayInfo changes it.
        this.index = 0;
        this.chatMsg = null;
    }

    public boolean isPlaying(IChatMsg item) {
        // Compares against the tracked message by id, not against the player's real state; false
        // when nothing is tracked or item is null.
        return item != null && this.chatMsg != null && (item.getId() == this.chatMsg.getId());
    }

    public IChatMsg getPlayingAudioMsg() {
        return chatMsg;
    }

    public boolean autoPlayNext() {
        // Returns the value from the last setPlayInfo, even after clearPlayInfo.
        return autoNext;
    }
}
