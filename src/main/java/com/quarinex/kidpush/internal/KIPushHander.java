package com.quarinex.kidpush.internal;

import android.content.Context;

import com.quarinex.kidpush.model.KidPushResponse;

/**
 * Callback for a tapped push message; intentType carries the caller's intent type through
 * unchanged.
 */
public interface KIPushHander {
	/**
	 * 处理消息
	 * @param intentType
	 * @param context
	 * @param response
	 */
	void handMessage(int intentType,Context context,KidPushResponse response);
}
