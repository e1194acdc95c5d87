/*
 * Carries no data; the event's type alone is the signal.
 */
package com.lorlera.customapplication.eventbus;

/**
 * 刷新Tool工具提示数字
 */
public class SetToolEvent {
    public SetToolEvent() {
    }
}
