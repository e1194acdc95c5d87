/*
 * Event payload that reports a video's play state and progress, plus whether an animation
 * finished. The type goes to KidEvent, and the three values are stored unchanged as public fields.
 */
package com.quarinex.kwmodelvideoandimage.model;

import com.quarinex.component.eventbus.KidEvent;

public class AnimationEndEvent extends KidEvent {

    /**
     * 视频播放状态（播放、暂停）
     */
    public int playStatus;
    /**
     * 视频进度
     */
    public int videoProgress;
    /**
     * 是否完成动画
     */
    public boolean finishAnimation;

    public AnimationEndEvent(int type, int playStatus, int videoProgress, boolean finishAnimation) {
        super(type);
        this.playStatus = playStatus;
        this.videoProgress = videoProgress;
        this.finishAnimation = finishAnimation;
    }
}
