/*
 * One class with seven strings covers both kinds of barrage entry. Whichever fields an entry does
 * not fill stay null, so readers must check the fields their kind needs.
 */
package com.quarinex.kidim.model;

/**
 * A group recommended in the message box's barrage; in a group chat's barrage, a user who joined the group (name,
 * avatar, whether a black-gold member: "1").
 */
public class KWIMJoinGroupMsgFlowModel implements java.io.Serializable {
    private String businessKey;
    private String groupName;
    private String content;
    private String avatar;
    /**
     * fromUserName and fromUserAvatar are kept apart from groupName and avatar, so one object can
     * hold group and joiner details without sharing a field.
     */
    private String fromUserName;
    private String fromUserAvatar;
    /**
     * Held as text, not as a boolean; null means the answer gave no value.
     */
    private String isBlackGold;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getIsBlackGold() {
        return isBlackGold;
    }

    public void setIsBlackGold(String isBlackGold) {
        this.isBlackGold = isBlackGold;
    }
}
