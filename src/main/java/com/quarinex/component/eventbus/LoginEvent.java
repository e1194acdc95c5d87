package com.quarinex.component.eventbus;

/**
 * Posted after a login that a screen asked for: the screen's id, the code it passed and the
 * business key (bk) of the account.
 */
public class LoginEvent extends KidEvent {

    private int code;
    private String bk;

    public LoginEvent(int eventid, int code) {
        super(eventid);
        this.code = code;
    }

    public LoginEvent(int eventid, int code, String bk) {
        this(eventid, code);
        this.bk = bk;
    }

    public int getCode() {
        return code;
    }

    public String getBk() {
        return bk;
    }
}
