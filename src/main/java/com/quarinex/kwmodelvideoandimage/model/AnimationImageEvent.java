/*
 * Event carrying a vertical move distance. The one-argument constructor leaves distanceY at 0f;
 * the other chains to it and then sets the distance.
 */
package com.quarinex.kwmodelvideoandimage.model;

import com.quarinex.component.eventbus.KidEvent;

public class AnimationImageEvent extends KidEvent {
    /**
     * 移动距离Y
     */
    public float distanceY;

    public AnimationImageEvent(int type) {
        super(type);
    }

    public AnimationImageEvent(int type, float distanceY) {
        this(type);
        this.distanceY = distanceY;
    }
}
