/*
 * Supplies one thread pool, built on the first getInstance call through double-checked locking on
 * the class. Core and maximum sizes are equal, so no thread is added beyond the core count. Once
 * 64 tasks are waiting, further submissions go to ThreadPoolExecutor's default rejection policy,
 * which throws.
 */
package com.quarinex.router.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared pool: one thread per CPU plus one, idle threads end after 30 s, 64 tasks may wait.
 */
public class DefaultPoolExecutor extends ThreadPoolExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For example, a 4-core device gets 5 threads.
     */
    private static final int INIT_THREAD_COUNT = CPU_COUNT + 1;
    private static final long SURPLUS_THREAD_LIFE = 30L;

    /**
     * Volatile, so the double-checked creation publishes a fully built pool.
     */
    private static volatile DefaultPoolExecutor instance;

    public static DefaultPoolExecutor getInstance() {
        if (null == instance) {
            synchronized (DefaultPoolExecutor.class) {
                if (null == instance) {
                    instance = new DefaultPoolExecutor();
                }
            }
        }
        return instance;
    }

    private DefaultPoolExecutor() {
        super(INIT_THREAD_COUNT, INIT_THREAD_COUNT, SURPLUS_THREAD_LIFE, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(64), Executors.defaultThreadFactory());
        // Lets even core threads end after 30 s idle, so an unused pool holds no threads.
        allowCoreThreadTimeOut(true);
    }
}
