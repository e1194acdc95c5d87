package com.quarinex.component.function.kwim;

/**
 * A message forwarded into an IM chat: its content type and persisted content.
 */
public class KWIMTransmisSourceParam {

    private String msgContentType;
    private String msgContent;

    public String getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(String msgContentType) {
        this.msgContentType = msgContentType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
