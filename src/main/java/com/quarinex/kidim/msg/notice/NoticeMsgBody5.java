/*
 * Data holder for a reply-style notice with two parties (uid and nick, plus replyUid and
 * replyNick), their display details, and the message title, text, picture and links. Every field
 * passes through a paired setter and getter untouched; only getShowContent adds logic.
 */
package com.quarinex.kidim.msg.notice;

public class NoticeMsgBody5 extends NoticeMsgBody {

    /**
     * User ids here are strings, unlike NoticeMsgBody7, where uid is an int.
     */
    private String replyUid;
    private String msgPicUrl;
    /**
     * level, type and userType are ints that read 0 when never set, so 0 can't tell an unset value
     * apart from a real zero.
     */
    private int level;
    private String photo;
    private int type;
    private String replyNick;
    private String jumpUrl;
    private String nick;
    private String uid;
    private String msgContent;
    private String msgTitle;
    /**
     * userTypeName is stored apart from userType, and nothing here keeps the two consistent.
     */
    private String userTypeName;
    /**
     * msgRightLinkUrl and jumpUrl are independent link fields; neither is derived from the other.
     */
    private String msgRightLinkUrl;
    private int userType;
    /**
     * time is kept as the string given, with no parsing.
     */
    private String time;


    @Override
    public String getShowContent() {
        // A null msgContent previews as an empty string rather than null.
        return msgContent == null ? "" : msgContent;
    }


    public void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }

    public void setMsgPicUrl(String msgPicUrl) {
        this.msgPicUrl = msgPicUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReplyNick(String replyNick) {
        this.replyNick = replyNick;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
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

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public String getMsgPicUrl() {
        return msgPicUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getPhoto() {
        return photo;
    }

    public int getType() {
        return type;
    }

    public String getReplyNick() {
        return replyNick;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getNick() {
        return nick;
    }

    public String getUid() {
        return uid;
    }

    public String getMsgContent() {
        return msgContent;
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

    public int getUserType() {
        return userType;
    }

    public String getTime() {
        return time;
    }
}
