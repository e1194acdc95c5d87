package com.quarinex.kidim.model;

/**
 * Time of a session's last message.
 */
public class ChatSessionMsgTime implements java.io.Serializable {
    private String msgTime;

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }
}
