/*
 * Data holder for an article-style notice: title, text, picture, jump URL, publish time and two
 * numeric ids. Each field has plain accessors, and msgContent is the preview.
 */
package com.quarinex.kidim.msg.notice;

public class NoticeMsgBody6 extends NoticeMsgBody {

    private String msgPicUrl;
    private String msgContent;
    /**
     * art_id and id are separate ints that default to 0 when never set; their accessors keep the
     * underscore names.
     */
    private int art_id;
    private String msgTitle;
    /**
     * publish_time stays the string given, with no parsing into a time value.
     */
    private String publish_time;
    private int id;
    private String jumpUrl;


    @Override
    public String getShowContent() {
        // A null msgContent previews as an empty string.
        return msgContent == null ? "" : msgContent;
    }

    public void setMsgPicUrl(String msgPicUrl) {
        this.msgPicUrl = msgPicUrl;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setArt_id(int art_id) {
        this.art_id = art_id;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getMsgPicUrl() {
        return msgPicUrl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getArt_id() {
        return art_id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public int getId() {
        return id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
