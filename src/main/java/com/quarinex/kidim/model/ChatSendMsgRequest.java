/*
 * Bean of one message sent over http. appCode and businessKey name the chat, fromUserId and
 * fromUserName the sender, msgContent the body and msgType its kind as an int. It has no logic,
 * and msgType stays 0 unless set.
 */
package com.quarinex.kidim.model;

/**
 * Message sent through http (inMsg).
 */
public class ChatSendMsgRequest {
    private String appCode;
    private String businessKey;
    private String fromUserId;
    private String fromUserName;
    /**
     * The body is a single String. The request carries no message id of its own, because the
     * server assigns one and returns it in ChatSendMsgResponse.
     */
    private String msgContent;
    private int msgType;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
