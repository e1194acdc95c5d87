/*
 * Data holder for a user-posted notice: the poster's nick, uid, photo and type, plus the message
 * title, text, picture, time and links. Each field has a plain setter and getter, and msgContent
 * is the preview text.
 */
package com.quarinex.kidim.msg.notice;

public class NoticeMsgBody7 extends NoticeMsgBody {

    private String nick;
    /**
     * uid is an int here, so an unset uid reads 0, while NoticeMsgBody5 stores uid as a string.
     */
    private int uid;
    private String msgContent;
    private String msgPicUrl;
    private String msgTitle;
    private String userTypeName;
    private String msgRightLinkUrl;
    private String photo;
    /**
     * msgUrl is a link field of its own beside msgRightLinkUrl; nothing here picks one over the
     * other.
     */
    private String msgUrl;
    /**
     * time is a string kept as given.
     */
    private String time;
    /**
     * userType and type are ints defaulting to 0; userTypeName is kept apart and not derived from
     * userType.
     */
    private int userType;
    private int type;

    @Override
    public String getShowContent() {
        // A null msgContent previews as an empty string.
        return msgContent == null ? "" : msgContent;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgPicUrl(String msgPicUrl) {
        this.msgPicUrl = msgPicUrl;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public void setMsgRightLinkUrl(String msgRightLinkUrl) {
        this.msgRightLinkUrl = msgRightLinkUrl;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNick() {
        return nick;
    }

    public int getUid() {
        return uid;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgPicUrl() {
        return msgPicUrl;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public String getMsgRightLinkUrl() {
        return msgRightLinkUrl;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public String getTime() {
        return time;
    }

    public int getUserType() {
        return userType;
    }

    public int getType() {
        return type;
    }
}
