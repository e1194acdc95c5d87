package com.quarinex.kidpush.hellodaemon.service;

import android.content.Intent;

import com.quarinex.kidpush.service.KPushService;

/**
 * The push service kept alive: KPusher sends its intents here, the wake-up receivers and the watchdog's job start
 * it again; each start also starts the watchdog.
 */
public class WorkService extends KPushService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            startService(new Intent(getApplicationContext(), WatchDogService.class));
        } catch (Throwable ignored) {
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
