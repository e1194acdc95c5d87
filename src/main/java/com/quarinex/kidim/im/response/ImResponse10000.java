/*
 * Holds the server's reply to the login frame. Its three fields are filled through setters, and
 * code is compared with 0 to tell whether the login worked.
 */
package com.quarinex.kidim.im.response;

import com.quarinex.kidsocket.core.model.ISocketResponseMessage;

/** Socket frame 10000: the server's answer to the login frame (code 0 = logged in). */
public class ImResponse10000 implements ISocketResponseMessage {
    private String busType;
    /**
     * A primitive int, so a reply that omits code leaves it at the default 0.
     */
    private int code;
    private String msg;

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
