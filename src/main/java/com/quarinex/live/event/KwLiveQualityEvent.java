/*
 * Event-bus event that carries a chosen live-stream quality level along with the type handed to
 * its parent event.
 */
package com.quarinex.live.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 直播清晰度选择
 */
public class KwLiveQualityEvent extends KidEvent {

    private int qualityLeval;

    /**
     * The type goes to the parent event as given.
     */
    public KwLiveQualityEvent(int type, int qualityLeval) {
        super(type);
        this.qualityLeval = qualityLeval;
    }

    public int getQualityLeval() {
        return qualityLeval;
    }

    public void setQualityLeval(int qualityLeval) {
        this.qualityLeval = qualityLeval;
    }
}
