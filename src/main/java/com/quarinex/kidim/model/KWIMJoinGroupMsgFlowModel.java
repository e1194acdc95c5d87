package com.quarinex.kidim.model;

/**
 * A group recommended in the message box's barrage.
 */
public class KWIMJoinGroupMsgFlowModel implements java.io.Serializable {
    private String businessKey;
    private String groupName;
    private String content;
    private String avatar;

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
}
