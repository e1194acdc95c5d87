package com.quarinex.component.eventbus;

/**
 * Whether the reminders were written to the calendar.
 */
public class CalendarResultEvent {

    public boolean success;

    public CalendarResultEvent(boolean success) {
        this.success = success;
    }
}
