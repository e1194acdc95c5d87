package com.quarinex.kidimplugin.groupchat.model;

/**
 * Request body of groupAutoReplyOn.do: turn the group's robot replies on (1) or off (0).
 */
public class KWIMGroupRobotAutoReplyRequest {

    private String businessKey;
    private int autoReply;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public int getAutoReply() {
        return autoReply;
    }

    public void setAutoReply(int autoReply) {
        this.autoReply = autoReply;
    }
}
