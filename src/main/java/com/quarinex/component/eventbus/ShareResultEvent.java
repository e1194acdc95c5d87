package com.quarinex.component.eventbus;

/**
 * The outcome of a share for the screen that started it (eventid), with the channel used.
 */
public class ShareResultEvent extends KidEvent {

    public boolean success;
    public int channel;

    public ShareResultEvent(int eventid, boolean success, int channel) {
        super(eventid);
        this.success = success;
        this.channel = channel;
    }
}
