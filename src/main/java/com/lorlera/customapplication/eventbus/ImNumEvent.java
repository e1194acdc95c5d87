package com.lorlera.customapplication.eventbus;

/**
 * The count of unread IM messages changed; carries it as text.
 */
public class ImNumEvent {
    private final String num;

    public ImNumEvent(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }
}
