/*
 * Bean for the consultation-end answer. statusOk is a primitive boolean, so an answer without it
 * reads false, and msg holds the server's text.
 */
package com.quarinex.kidim.model;

/**
 * Answer of endExpertChat: statusOk tells whether the consultation ended.
 */
public class ChatConversationResponse implements com.quarinex.component.proguard.IProguardKeeper {
    private boolean statusOk;
    private String msg;

    public boolean isStatusOk() {
        return statusOk;
    }

    public void setStatusOk(boolean statusOk) {
        this.statusOk = statusOk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
