/*
 * Turns the local-message broadcast fired by LocalMsgWarn's alarms into a notification. It reads
 * the serialized message extra, runs MsgHandler's filters, and passes accepted messages to
 * MsgNotifier.
 */
package com.quarinex.component.remindmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarinex.component.remindmsg.local.IMsg;

import java.io.Serializable;

/**
 * 系统推送或者本地消息的广播接收者 在AndroidManifest.xml中注册
 */
public class MsgWarnReceiver extends BroadcastReceiver {

	/** 本地消息类型，由{@link LocalMsgWarn}发出 */
	public static final String ACTION_LOCAL_MSG = "com.quarinex.ss.action.LOCAL_MSG_WARN";
	/** 三方推送消息 */
	public static final String ACTION_MSG_NOTIFICATION = "com.quarinex.ss.action.MSG_NOTIFICATION";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_LOCAL_MSG.equals(action)) {
					try {
						Serializable ser = intent.getSerializableExtra("msg_object");
						// A missing extra, or one that is not an IMsg, is skipped. Any exception
						// is printed and swallowed, so onReceive returns normally.
						if (ser instanceof IMsg) {
							IMsg msg = (IMsg) ser;
							if(MsgHandler.getInstance().filter(msg)){
								MsgNotifier.getInstance(context).notifyMsg(msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
		} else if (ACTION_MSG_NOTIFICATION.equals(action)) {
		}

	}

}
