/*
 * Scheduled job whose only work is to start WorkService, and it marks itself done at once.
 */
package com.quarinex.kidpush.hellodaemon.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            startService(new Intent(getApplicationContext(), WorkService.class));
        } catch (Throwable ignored) {
        }
        // The job ends synchronously: jobFinished asks for no reschedule, and returning false says
        // no work continues in the background.
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}
