/*
 * Event payload that carries a target transparency and a duration, built with an event type that
 * is passed on to the KidEvent constructor.
 */
package com.quarinex.kwmodelvideoandimage.model;

import com.quarinex.component.eventbus.KidEvent;

public class AnimationBackgroundAlphaEvent extends KidEvent {
    /**
     * 目标透明度
     */
    public float targetAlpha;
    /**
     * 动画时长
     */
    public long delay;

    public AnimationBackgroundAlphaEvent(int type, float targetAlpha, long delay) {
        super(type);
        this.targetAlpha = targetAlpha;
        this.delay = delay;
    }
}
