package com.quarinex.kidim.model;

/**
 * Time of a session's last message.
 */
public class ChatSessionMsgTime implements java.io.Serializable {
    private long msgTime;

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
