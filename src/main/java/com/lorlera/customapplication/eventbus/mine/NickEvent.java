package com.lorlera.customapplication.eventbus.mine;

/**
 * The nickname was saved; carries the new name.
 */
public class NickEvent {
    private final String nickName;

    public NickEvent(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
