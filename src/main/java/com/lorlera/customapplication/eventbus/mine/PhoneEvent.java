package com.lorlera.customapplication.eventbus.mine;

/**
 * The phone number was saved; carries the new number.
 */
public class PhoneEvent {
    private final String phoneNum;

    public PhoneEvent(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
