/*
 * Queues tasks on an executor with one worker thread, created with this object and not shut down
 * here.
 */
package com.quarinex.component.cache.cacher.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程顺序执行，同一 key 的多次写入按提交顺序落盘
 */
public class DefaultThreadPool implements Executor {
    private final ExecutorService service = Executors.newSingleThreadExecutor();

    @Override
    public void add(Runnable task) {
        service.execute(task);
    }
}
