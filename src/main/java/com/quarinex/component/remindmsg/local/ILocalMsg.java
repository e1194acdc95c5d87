package com.quarinex.component.remindmsg.local;

/**
 * A message shown at a set time (and again every interval when the interval is above 0).
 */
public interface ILocalMsg extends IMsg {

    long getAlarmTime();

    void setAlarmTime(long alarmTime);

    long getIntervalMillis();
}
