/*
 * Process-wide settings for reminder messages: the notification icon and the activity opened from
 * a notification, both read by MsgNotifier, plus ordered chains of filters and handlers run
 * against each message. Set the icon before the first notification, because MsgNotifier reads it
 * only once, when it builds its notification builder.
 */
package com.quarinex.component.remindmsg;

import android.content.Context;

import com.quarinex.component.remindmsg.handle.IMsgFilter;
import com.quarinex.component.remindmsg.handle.IMsgHandler;
import com.quarinex.component.remindmsg.local.ILocalMsgWarn;
import com.quarinex.component.remindmsg.local.IMsg;

import java.util.ArrayList;
import java.util.List;

public class MsgHandler {
	private int notificationIcon;
	private Class<?> jumpActivityClass;
	private List<IMsgFilter> msgFilters = new ArrayList<IMsgFilter>(1);
	private List<IMsgHandler> msgHandlers = new ArrayList<IMsgHandler>(1);
	
	/**
	 * Holder idiom: JVM class initialization creates INSTANCE lazily and only once, without
	 * explicit locking.
	 */
	private static class SingletonLoader{
		private static final MsgHandler INSTANCE = new MsgHandler();
	}

	public static MsgHandler getInstance(){
		return SingletonLoader.INSTANCE;
	}

	private MsgHandler(){

	}

	public int getNotificationIcon() {
		return notificationIcon;
	}

	public Class<?> getJumpActivityClass() {
		return jumpActivityClass;
	}

	/**
	 * Filters run in the order added, and the first one returning false ends the loop with false.
	 * With no filters, every message passes.
	 */
	public boolean filter(IMsg msg){
		boolean flag = true;
		if(msgFilters != null){
			for(IMsgFilter filter : msgFilters){
				if(!filter.filter(msg)){
					flag = false;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Handlers follow the same rule: after a false, the remaining handlers are not called.
	 */
	public boolean handle(IMsg msg){
		boolean flag = true;
		if(msgHandlers!=null){
			for(IMsgHandler handler : msgHandlers){
				if(!handler.handle(msg)){
					flag = false;
					break;
				}
			}
		}
		return flag;
	}

	public MsgHandler setNotificationIcon(int notificationIcon) {
		if(notificationIcon<=0){
			throw new IllegalStateException("notificationIcon must by > 0");
		}
		this.notificationIcon = notificationIcon;
		return this;
	}

	public MsgHandler setJumpActivityClass(Class<?> jumpActivityClass) {
		if(jumpActivityClass==null){
			throw new IllegalStateException("jumpActivityClass can not be null");
		}
		this.jumpActivityClass = jumpActivityClass;
		return this;
	}

	public MsgHandler addFilter(IMsgFilter filter){
		if(msgFilters==null){
			throw new IllegalStateException("msgFilters can not be null");
		}
		msgFilters.add(filter);
		return this;
	}

	public MsgHandler addHandler(IMsgHandler handler){
		if(msgHandlers==null){
			throw new IllegalStateException("msgHandlers can not be null");
		}
		msgHandlers.add(handler);
		return this;
	}

	/**
	 * Factory for the package-private alarm scheduler. It throws IllegalStateException for a null
	 * context.
	 */
	public static ILocalMsgWarn newLocalMsgWarn(Context context){
		return new LocalMsgWarn(context);
	}
}
