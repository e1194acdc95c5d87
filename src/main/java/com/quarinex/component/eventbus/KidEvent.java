package com.quarinex.component.eventbus;

/**
 * Base of the app's events: the id of the screen (provideId) or type the event is meant for.
 */
public class KidEvent {

    protected int eventid;

    public KidEvent() {
    }

    public KidEvent(int eventid) {
        this.eventid = eventid;
    }

    public int getEventid() {
        return eventid;
    }
}
