package com.quarinex.kidim.bi.kfb.event;

/**
 * Posted when the server synchronised the service desk user's line state (the state as its number).
 */
public class KfStateEvent {
    private final String state;

    public KfStateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
