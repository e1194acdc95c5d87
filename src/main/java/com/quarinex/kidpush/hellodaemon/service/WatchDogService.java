/*
 * Schedules a periodic JobScheduler job that runs JobSchedulerService, each time this service is
 * started. The job is not persisted across reboots. The fixed JOB_ID means each schedule call
 * replaces the previous job, and cancelJobAlarmSub cancels that same job.
 */
package com.quarinex.kidpush.hellodaemon.service;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps WorkService running: schedules a periodic job (JobSchedulerService) that starts it again.
 */
public class WatchDogService extends Service {

    private static final int JOB_ID = 0x6b70;
    /**
     * 6 × 60 × 1000 = 360000 ms, the requested period of the job.
     */
    private static final long INTERVAL_MS = 6 * 60 * 1000L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any failure here is swallowed, so the service still returns START_STICKY even when no
        // job was scheduled.
        try {
            JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(getApplicationContext(), JobSchedulerService.class))
                    .setPeriodic(INTERVAL_MS).setPersisted(false).build());
        } catch (Throwable ignored) {
        }
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /** Stops the periodic restart. */
    public static void cancelJobAlarmSub(Context context) {
        // Uses the same JOB_ID as onStartCommand, so exactly that job is cancelled; failures are
        // ignored.
        try {
            ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(JOB_ID);
        } catch (Throwable ignored) {
        }
    }
}
