/*
 * Shares one cached thread pool across the process for running AsyncTasks. getInstance creates the
 * singleton and its pool together, and destory shuts the pool down and clears the instance, so the
 * next getInstance builds a fresh pool.
 */
package com.quarinex.kidim.bi.kfb.task;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KfTaskManager {

    protected ExecutorService mThreadPool;
    public static KfTaskManager instance;

    private KfTaskManager() {
    }

    public ExecutorService getmThreadPool() {
        return this.mThreadPool;
    }

    public static synchronized KfTaskManager getInstance() {
        if (instance == null) {
            instance = new KfTaskManager();
            instance.mThreadPool = Executors.newCachedThreadPool();
        }
        return instance;
    }

    /**
     * A null task is ignored. Tasks run in parallel on the cached pool rather than serially.
     */
    public void execute(AsyncTask task) {
        if (task != null) {
            task.executeOnExecutor(mThreadPool);
        }
    }

    public void destory() {
        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }
        instance=null;
    }
}
