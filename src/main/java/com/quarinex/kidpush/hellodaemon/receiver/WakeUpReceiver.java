/*
 * Broadcast receivers that start WorkService when woken and swallow any failure to start it. The
 * outer receiver first checks for the cancel action and, if it matches, calls
 * WatchDogService.cancelJobAlarmSub instead of starting the service.
 */
package com.quarinex.kidpush.hellodaemon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarinex.kidpush.hellodaemon.service.WatchDogService;
import com.quarinex.kidpush.hellodaemon.service.WorkService;

public class WakeUpReceiver extends BroadcastReceiver {

    public static final String ACTION_CANCEL_JOB_ALARM_SUB = "com.xdandroid.hellodaemon.CANCEL_JOB_ALARM_SUB";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent falls through to starting WorkService.
        if (intent != null && ACTION_CANCEL_JOB_ALARM_SUB.equals(intent.getAction())) {
            WatchDogService.cancelJobAlarmSub(context);
        } else {
            try {
                context.startService(new Intent(context, WorkService.class));
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Variant without the action check, so every broadcast it receives starts WorkService.
     */
    public static class WakeUpAutoStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                context.startService(new Intent(context, WorkService.class));
            } catch (Throwable ignored) {
            }
        }
    }
}
