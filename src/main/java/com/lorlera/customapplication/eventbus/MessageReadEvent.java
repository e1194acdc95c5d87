/*
 * Holds the details of one read or tap action: a message type, a count and optionally a link, a
 * target and a contact type. Both constructors leave targetEmpNo and contactType null, so a sender
 * fills them in through their setters.
 */
package com.lorlera.customapplication.eventbus;

public class MessageReadEvent {
    private String msgType;
    /**
     * The count stays a string exactly as the sender passed it; nothing here parses or checks it.
     */
    private String num;
    private String targetEmpNo;//点击电话时，用于电话呼出且接口需要的电话信息
    private String contactType;
    private String linkUrl;

    public MessageReadEvent(String msgType, String num) {
        this.msgType = msgType;
        this.num = num;
    }

    /**
     * Use this form when the item carries a link; the two-argument constructor leaves linkUrl
     * null.
     */
    public MessageReadEvent(String msgType, String num, String linkUrl) {
        this.msgType = msgType;
        this.num = num;
        this.linkUrl = linkUrl;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTargetEmpNo() {
        return targetEmpNo;
    }

    public void setTargetEmpNo(String targetEmpNo) {
        this.targetEmpNo = targetEmpNo;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
