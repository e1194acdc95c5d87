package com.quarinex.component.eventbus;

/**
 * A scanned code for the screen that asked for it.
 */
public class QRCodeEvent extends KidEvent {

    private String content;

    public QRCodeEvent(int eventid, String content) {
        super(eventid);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
