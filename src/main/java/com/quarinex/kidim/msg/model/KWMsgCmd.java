package com.quarinex.kidim.msg.model;

/**
 * Command sent along with a text message (the server acts on it).
 */
public class KWMsgCmd implements java.io.Serializable {
    private String cmd;
    private String param;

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
}
