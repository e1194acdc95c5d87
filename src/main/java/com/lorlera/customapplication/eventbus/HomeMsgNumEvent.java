/*
 * Carries no data; the event's type alone is the signal.
 */
package com.lorlera.customapplication.eventbus;

/**
 * 用于标记首页的右上角角标
 */
public class HomeMsgNumEvent {

    public HomeMsgNumEvent() {
    }

}
