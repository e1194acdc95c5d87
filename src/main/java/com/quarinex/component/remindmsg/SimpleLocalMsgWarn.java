/*
 * An ILocalMsgWarn that schedules and cancels nothing. Both boolean methods return false, so
 * callers see every schedule as failed and no alarm as set.
 */
package com.quarinex.component.remindmsg;

import android.content.Context;

import com.quarinex.component.remindmsg.local.ILocalMsg;
import com.quarinex.component.remindmsg.local.ILocalMsgWarn;

public class SimpleLocalMsgWarn implements ILocalMsgWarn{

	@Override
	public boolean schedule(ILocalMsg msgWarn) {
		// Returning false matches what LocalMsgWarn returns for a message it did not schedule.
		return false;
	}

	@Override
	public void schedule(int year, int month, int day, int hour, int minute, int second, int miilliSecond,
						 ILocalMsg msgWarn) {

	}

	@Override
	public void schedule(int hour, int minute, int second, int miilliSecond, ILocalMsg msgWarn) {

	}

	@Override
	public void cancelAlarm(Context mContext, String msgType, String msgId) {

	}

	@Override
	public boolean hasSettingAlarm(Context mContext, String msgType, String msgId) {
		return false;
	}
}
