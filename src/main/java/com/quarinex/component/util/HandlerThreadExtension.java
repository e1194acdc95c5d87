/*
 * Keeps one lazily started background thread with its own message loop for running posted work off
 * the caller's thread. getInstance creates and starts it on first use and blocks until the loop
 * has a Handler; the post and remove methods forward to that Handler. postQuit ends the loop on
 * the thread itself and clears the shared instance, so the next getInstance starts a fresh thread.
 */
package com.quarinex.component.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerThreadExtension extends HandlerThread {
    /**
     * volatile so the unlocked null check in getInstance sees an instance only after syncInit has
     * fully started it.
     */
    private static volatile HandlerThreadExtension instance = null;
    private final Object mStart = new Object();
    private Handler mHandler;

    private HandlerThreadExtension(String name) {
        this(name, false);
    }

    private HandlerThreadExtension(String name, boolean setupExceptionHandler) {
        super(name);
        if (setupExceptionHandler) {
            setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                    instance = null;
                }
            });
        }
    }

    private static synchronized void syncInit() {
        if (instance == null) {
            HandlerThreadExtension thread = new HandlerThreadExtension("background-thread-queue");
            thread.startThread(); // Start the handler thread
            instance = thread;
        }
    }

    public static HandlerThreadExtension getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    @Override
    protected void onLooperPrepared() {
        mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mStart) {
                    mStart.notifyAll(); // Signal
                }
            }
        });
    }

    /**
     * Holding mStart across start() and wait() means the notify posted in onLooperPrepared cannot
     * run until this thread is waiting, so the signal is never missed.
     */
    private void startThread() {
        synchronized (mStart) {
            start();
            try {
                mStart.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void post(Runnable r) {
        if (mHandler != null) {
            mHandler.post(r);
        }
    }

    public void postAtFrontOfQueue(Runnable r) {
        if (mHandler != null) {
            mHandler.postAtFrontOfQueue(r);
        }
    }

    public void postQuit() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Looper.myLooper().quit();
                    instance = null;
                }
            });
        }
    }

    public void remove(Runnable runnable) {
        if(mHandler != null){
            mHandler.removeCallbacks(runnable);
        }
    }
}
