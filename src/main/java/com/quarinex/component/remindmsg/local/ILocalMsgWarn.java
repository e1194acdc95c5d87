/*
 * Contract for scheduling a local message, either directly or at a given date or hour, minute and
 * second with an interval, and for checking or cancelling alarms by message type and id.
 */
package com.quarinex.component.remindmsg.local;

import android.content.Context;

public interface ILocalMsgWarn {

    boolean schedule(ILocalMsg localMsg);

    void schedule(int year, int month, int day, int hour, int minute, int second, int interval, ILocalMsg localMsg);

    void schedule(int hour, int minute, int second, int interval, ILocalMsg localMsg);

    boolean hasSettingAlarm(Context context, String msgType, String msgId);

    void cancelAlarm(Context context, String msgType, String msgId);

}
