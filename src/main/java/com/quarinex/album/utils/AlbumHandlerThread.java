/*
 * Runs one shared background thread with a message queue for album work. getInstance creates and
 * starts the thread lazily and blocks until its Handler exists, so posts made right after
 * getInstance are not dropped. postQuit stops the loop and clears the instance, so the next
 * getInstance starts a fresh thread.
 */
package com.quarinex.album.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class AlbumHandlerThread extends HandlerThread {
    private Handler mHandler;
    private final Object mStart = new Object();
    private static AlbumHandlerThread instance = null;

    /**
     * Synchronized so that concurrent first callers create and start only one thread.
     */
    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new AlbumHandlerThread("album_background-thread-queue");
            instance.startThread();
        }
    }

    public static AlbumHandlerThread getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private AlbumHandlerThread(String name) {
        this(name, false);
    }

    //setExceptionHandler：true-子线程异常捕获
    private AlbumHandlerThread(String name, boolean setExceptionHandler) {
        super(name);
        if (setExceptionHandler) {
            setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                    instance = null;
                }
            });
        }
    }

    @Override
    protected void onLooperPrepared() {
        // Created on the new thread, so it binds to this thread's Looper.
        mHandler = new Handler();
        // Notifies through a posted runnable that needs mStart. startThread holds that lock until
        // wait releases it, so the notify cannot happen before the wait begins.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mStart) {
                    mStart.notifyAll();
                }
            }
        });
    }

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

    public void post(Runnable runnable) {
        // Before the looper is ready mHandler is null, and the runnable is silently dropped.
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    public void postAtFrontOfQueue(Runnable runnable) {
        if (mHandler != null) {
            mHandler.postAtFrontOfQueue(runnable);
        }
    }

    public void postQuit() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runnables queued ahead of this one have already run; anything still queued
                    // behind it is discarded by quit.
                    Looper.myLooper().quit();
                    instance = null;
                }
            });
        }
    }

    public void remove(Runnable runnable) {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

}
