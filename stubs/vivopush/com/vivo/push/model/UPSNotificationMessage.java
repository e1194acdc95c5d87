/*
 * Stand-in for the vivo push SDK, not served by any registry: a tapped notification (id and its custom content).
 */
package com.vivo.push.model;

public class UPSNotificationMessage {

    private long msgId;
    private String skipContent;

    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
