package com.quarinex.kidim.msg.model;

/**
 * Command sent along with a text message (the server acts on it).
 */
public class KWMsgCmd implements java.io.Serializable {
    private String cmd;
    private String param;
    /** 1: the message @-mentions the users of userIds (comma separated). */
    private int type;
    private String userIds;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
