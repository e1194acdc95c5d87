/*
 * Carries no data; the event's type alone is the signal.
 */
package com.lorlera.customapplication.eventbus;

public class RkLoginSuccessEvent {
    public RkLoginSuccessEvent() {

    }
}
