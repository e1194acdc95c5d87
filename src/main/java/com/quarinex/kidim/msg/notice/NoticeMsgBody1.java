/*
 * Data holder for one notice template: title, body text, picture URL, publisher and jump URL, each
 * with a plain getter and setter, with the body text used as the preview.
 */
package com.quarinex.kidim.msg.notice;

public class NoticeMsgBody1 extends NoticeMsgBody {

    public String msgContent;
    public String msgPicUrl;
    public String msgTitle;
    public String publisher;
    public String jumpUrl;

    @Override
    public String getShowContent() {
        // A msgContent that was never set shows as an empty string, so callers need no null check.
        return msgContent == null ? "" : msgContent;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgPicUrl() {
        return msgPicUrl;
    }

    public void setMsgPicUrl(String msgPicUrl) {
        this.msgPicUrl = msgPicUrl;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
