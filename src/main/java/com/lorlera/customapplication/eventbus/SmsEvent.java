package com.lorlera.customapplication.eventbus;

/**
 * A verification code read from an incoming SMS.
 */
public class SmsEvent {
    private final String sms;

    public SmsEvent(String sms) {
        this.sms = sms;
    }

    public String getSms() {
        return sms;
    }
}
