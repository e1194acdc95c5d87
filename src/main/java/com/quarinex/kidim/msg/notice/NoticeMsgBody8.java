/*
 * Carries a template-8 notice about a member's action: who acted (uid, nickname, avatar, level and
 * an int flag), what happened (type, behaviour, message text), when (time), and a prompt with a
 * jump address. As a NoticeMsgBody, it is stored by serializing its getter properties to JSON with
 * fastjson. Every property with a getter here therefore appears in the stored form, and renaming a
 * getter changes the stored key. Of all these properties, only msgContent feeds the list preview
 * text.
 */
package com.quarinex.kidim.msg.notice;

/**
 * Notice of template 8: what a member did (behaviour, time, level) and the prompt for the consultant.
 */
public class NoticeMsgBody8 extends NoticeMsgBody {
    private String uid;
    private String nickName;
    private String avatarUrl;
    private String level;
    private int isBlackGold;
    private int type;
    private String behavior;
    private String msgContent;
    private String prompt;
    private long time;
    private String jumpUrl;
    
        /**
         * The preview is msgContent alone. A null value gives an empty string, so a list row never
         * shows the word null.
         */
        @Override
        public String getShowContent() {
            return msgContent == null ? "" : msgContent;
        }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getIsBlackGold() {
        return isBlackGold;
    }

    public void setIsBlackGold(int isBlackGold) {
        this.isBlackGold = isBlackGold;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
