/*
 * Shows reminder messages as system notifications through one lazily built builder that is
 * refilled on each call. It posts with the message type as tag and records every id used per tag,
 * so cancelNotification can remove them all. It also keeps the time of the last notification shown
 * after a 2-second gap, and a 30-second per-tag marker cleared on the main looper.
 */
package com.quarinex.component.remindmsg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.quarinex.component.R;
import com.quarinex.component.remindmsg.local.IMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgNotifier {
	private static final int NOTIFICATION_SOUND_TIME_SPAN = 2000;
	private static MsgNotifier instance = null;
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	private long lastShowTime;

	private Map<String, Long> mTimestampMap = new HashMap<String, Long>();
	/**
	 * Maps each tag to every id posted under it, in posting order and with repeats.
	 */
	private Map<String, List<Integer>> mNotificationIdMap = new HashMap<String, List<Integer>>();

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotifyBuilder;
	private Context mContext;

	private MsgNotifier(Context context) {
		mContext = context.getApplicationContext();
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static MsgNotifier getInstance(Context context) {
		synchronized (MsgNotifier.class) {
			if (instance == null) {
				instance = new MsgNotifier(context);
			}
		}

		return instance;
	}

	public int notifyMsg(IMsg msg) {
		Intent intent = new Intent(mContext, MsgHandler.getInstance().getJumpActivityClass());
		intent.putExtra("msg_object", msg);
		// The uptime, cut to int, gives a new request code per call. Each notification's
		// PendingIntent therefore keeps its own message instead of FLAG_UPDATE_CURRENT overwriting
		// an earlier one.
		int requestCode = (int) SystemClock.uptimeMillis();
		PendingIntent sender = PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The message type becomes the tag, and the push content is used as both ticker and body
		// text.
		return notifyMsg(msg.getType(), msg.getPushTitle(), msg.getPushContent(), msg.getPushContent(), msg.isReplace(), sender);
	}

	public synchronized int notifyMsg(String threadId, String title, String textContent, String content,
									  boolean isReplay, PendingIntent pendingIntent) {
		int notificationID = 0;

		if (TextUtils.isEmpty(threadId)) {
			return notificationID;
		}

		// Built once and reused, so the small icon and channel set here stay fixed. Every field
		// set below is overwritten on each call.
		if (mNotifyBuilder == null) {
			int icon = MsgHandler.getInstance().getNotificationIcon();
			mNotifyBuilder = new NotificationCompat.Builder(mContext);
			mNotifyBuilder.setSmallIcon(icon);
			mNotifyBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
			mNotifyBuilder.setLights(Color.GREEN, 300, 1000);
			mNotifyBuilder.setAutoCancel(true);
			// Android 8+ shows only notifications that name a channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mNotificationManager.createNotificationChannel(new NotificationChannel("remind_msg",
						mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
				mNotifyBuilder.setChannelId("remind_msg");
			}
		}

		long now = System.currentTimeMillis();
		mNotifyBuilder.setContentTitle(TextUtils.isEmpty(title) ? mContext.getString(R.string.app_name) : title);
		mNotifyBuilder.setTicker(textContent);
		mNotifyBuilder.setContentText(content);
		mNotifyBuilder.setWhen(now);

		// The first flag is true when more than 2000 ms have passed since lastShowTime, which
		// starts at 0. thread_time_over is true while this tag has a marker from the last 30
		// seconds. Either way, setDefaults applies 0, meaning no default sound, vibration or
		// lights.
		boolean main_thread_time_over = now - lastShowTime > NOTIFICATION_SOUND_TIME_SPAN;
		boolean thread_time_over = mTimestampMap.containsKey(threadId);
		setDefaults(main_thread_time_over, thread_time_over);

		mNotifyBuilder.setContentIntent(pendingIntent);
		Notification notification = mNotifyBuilder.build();

		notificationID = createNotificationID(threadId, isReplay);
		// Tag plus id identify a notification, so posting the same pair again replaces the one
		// already shown.
		mNotificationManager.notify(threadId, notificationID, notification);

		if (main_thread_time_over) {
			lastShowTime = now;
		}
		if (!thread_time_over) {
			saveTimeStamp(threadId);
		}

		return notificationID;
	}

	private void setDefaults(boolean main_thread_time_over, boolean thread_time_over) {
		if (main_thread_time_over && !thread_time_over) {
			mNotifyBuilder.setDefaults(0);
		}else {
			mNotifyBuilder.setDefaults(0);
		}
	}

	private void saveTimeStamp(final String threadId) {
		if (!mTimestampMap.containsKey(threadId)) {
			mTimestampMap.put(threadId,System.currentTimeMillis());
			// The marker is removed on the main thread after 30 seconds. While it exists, no new
			// marker is added, so the window is not extended.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTimestampMap.remove(threadId);
				}
			}, 30 * 1000);
		}
	}

	/**
	 * 生成NotificationID
	 *
	 * @param threadId 会话ID
	 * @param isReplay 是否替换
	 * @return 包含推送的ID
	 */
	private int createNotificationID(String threadId, boolean isReplay) {
		if (TextUtils.isEmpty(threadId)) {
			return 0;
		}
		// A replacing message gets id 0, the tag's first slot, and any other message gets the list
		// size. For one tag: post gives 0, post 1, replace 0, post 3, leaving the list [0,1,0,3].
		int notificationID = 0;
		List<Integer> ids = mNotificationIdMap.get(threadId);
		if (ids == null) {
			ids = new ArrayList<Integer>();
			mNotificationIdMap.put(threadId, ids);
		}

		if (!isReplay) {
			notificationID = ids.size();
		}

		ids.add(notificationID);

		return notificationID;
	}


	//取消推送
	public void cancelNotification(String threadId) {
		if (TextUtils.isEmpty(threadId)) {
			return;
		}
		List<Integer> ids = mNotificationIdMap.get(threadId);
		if (ids != null) {
			for (Integer id : ids) {
				mNotificationManager.cancel(threadId, id);
			}
		}
		// Dropping the list makes the tag's next id start again at 0.
		mNotificationIdMap.remove(threadId);

	}

	//取消所有推送
	public void cancelAllNotification() {
		// Cancels every notification of this app and clears the id lists, but leaves the 30-second
		// markers in place.
		mNotificationManager.cancelAll();
		mNotificationIdMap.clear();
	}
}
