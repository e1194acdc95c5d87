/*
 * Schedules and cancels local message alarms through AlarmManager. Each alarm fires a broadcast
 * with MsgWarnReceiver's local action, limited to this app's package and carrying the message as
 * an extra. The date-based overloads turn their fields into an alarm time in GMT+8 and hand off to
 * schedule(ILocalMsg). cancelAlarm and hasSettingAlarm rebuild the request code from type and id,
 * so they only match alarms whose code came from buildRequestCode, which needs a numeric type and
 * a nonzero id.
 */
package com.quarinex.component.remindmsg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.quarinex.component.remindmsg.local.ILocalMsg;
import com.quarinex.component.remindmsg.local.ILocalMsgWarn;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * {@link ILocalMsgWarn}实现类
 */
class LocalMsgWarn implements ILocalMsgWarn {

    private AlarmManager mAlarmManager;
    private Context mContext;

    /**
     * 仅用于 {@link MsgHandler#newLocalMsgWarn(Context) }
     *
     * @param context 上下文
     */
    protected LocalMsgWarn(Context context) {
        if (context == null) {
            throw new IllegalStateException("LocalMsgWarn.context can not be null");
        }
        mContext = context.getApplicationContext();
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public boolean schedule(ILocalMsg msgWarn) {
        boolean result = false;
        long alarmTime = msgWarn.getAlarmTime();
        long interval = msgWarn.getIntervalMillis();
        long now = System.currentTimeMillis();
        // A past time makes a one-shot message return false, while a repeating one moves forward
        // by exactly one interval. With the alarm at 10:00, a one-hour interval and now at 10:30,
        // the alarm is set for 11:00. Only one interval is added, so a time older than that stays
        // in the past.
        if (alarmTime < now) {
            if (interval <= 0) {
                return false;
            }
            alarmTime += interval;
        }
        PendingIntent pedingIntent = getPendingIntent(mContext, msgWarn);
        if (pedingIntent != null) {
            if (interval > 0) {
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, interval, pedingIntent);
            } else {
                // From API 19, set() may defer or batch the alarm, so setExact() keeps one-shot
                // messages on time.
                if (Build.VERSION.SDK_INT < 19) {
                    mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pedingIntent);
                } else {
                    mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pedingIntent);
                }
            }
            result = true;
        }

        return result;
    }

    @Override
    public void schedule(int hour, int minute, int second, int millisecond, ILocalMsg msgWarn) {
        // Year 0, month -1 and day 0 fail the checks in the full overload, so today's date in
        // GMT+8 is kept and only the time of day changes.
        schedule(0, -1, 0, hour, minute, second, millisecond, msgWarn);
    }

    @Override
    public void schedule(int year, int month, int day, int hour, int minute, int second, int millisecond, ILocalMsg msgWarn) {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Changing the zone after setting the current instant keeps now but reads the fields in
        // GMT+8, so hour 9 means 09:00 GMT+8 whatever the device zone is. Calendar.MONTH counts
        // from 0, so -1 means unset.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        if (year > 0) {
            calendar.set(Calendar.YEAR, year);
        }
        if (month >= 0) {
            calendar.set(Calendar.MONTH, month);
        }
        if (day > 0) {
            calendar.set(Calendar.DATE, day);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        long alarmTime = calendar.getTimeInMillis();
        msgWarn.setAlarmTime(alarmTime);
        // The boolean result is dropped, so a non-repeating time already past gives no alarm and
        // no signal to the caller.
        schedule(msgWarn);
    }


    @Override
    public void cancelAlarm(Context mContext, String msgType, String msgId) {
        PendingIntent pendingIntent = getCancelPendingIntent(mContext, msgType, msgId);
        if (pendingIntent != null) {
            mAlarmManager.cancel(pendingIntent);
        }
    }


    @Override
    public boolean hasSettingAlarm(Context mContext, String msgType, String msgId) {
        // FLAG_NO_CREATE makes getCancelPendingIntent return null when no matching PendingIntent
        // exists, or when type or id are not integers.
        return (getCancelPendingIntent(mContext, msgType, msgId) != null);
    }

    /**
     * 创建闹钟用的PendingIntent
     *
     * @param context 上下文
     * @param msgWarn 本地消息对象
     * @return alarm {@link PendingIntent}
     */
    private static PendingIntent getPendingIntent(Context context, ILocalMsg msgWarn) {
        if (context == null) {
            return null;
        }
        PendingIntent pendingIntent = null;
        try {
            String msgType = msgWarn.getType();
            int receiverId = msgWarn.getMsgId();
            int requestCode;
            // Without a type, or with id 0, the code is the alarm time cut to int, made
            // non-negative and offset by the id. A non-numeric type makes parseInt throw, the
            // catch leaves null, and schedule returns false.
            if (TextUtils.isEmpty(msgType) || receiverId == 0) {
                requestCode = (int) msgWarn.getAlarmTime();
                requestCode = Math.abs(requestCode);
                requestCode += receiverId;
            } else {
                requestCode = buildRequestCode(Integer.parseInt(msgType), receiverId);
            }
            Intent intent = new Intent(MsgWarnReceiver.ACTION_LOCAL_MSG);
            intent.setPackage(context.getPackageName());
            // Matching ignores extras, so the same request code reuses the earlier PendingIntent,
            // and FLAG_UPDATE_CURRENT swaps in this message.
            intent.putExtra("msg_object", msgWarn);
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Exception e) {

        }
        return pendingIntent;
    }

    /**
     * 取消设置本地消息提醒的PendingIntent
     *
     * @param context  上下文
     * @param msgType  消息类型
     * @param msgId    消息ID
     * @return 取消提醒的PendingIntent
     */
    private static PendingIntent getCancelPendingIntent(Context context, String msgType, String msgId) {
        if (context == null) {
            return null;
        }
        PendingIntent pendingIntent = null;
        try {
            Intent intent = new Intent(MsgWarnReceiver.ACTION_LOCAL_MSG);
            intent.setPackage(context.getPackageName());
            // No extra is needed, since matching uses action, package and request code. Type "3"
            // and id "12" hash "3_12" here just as getPendingIntent does.
            int requestCode = buildRequestCode(Integer.parseInt(msgType), Integer.parseInt(msgId));
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            return pendingIntent;
        } catch (Exception e) {

        }
        return pendingIntent;
    }

    /**
     * 根据消息类型和消息ID生成请求码
     */
    private static int buildRequestCode(int msgType, int msgId) {
        // The underscore keeps type 3 id 12 ("3_12") apart from type 31 id 2 ("31_2").
        return (msgType + "_" + msgId).hashCode();
    }

}
