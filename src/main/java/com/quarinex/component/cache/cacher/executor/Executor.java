/*
 * Accepts a task to run, leaving when and on which thread to the implementation.
 */
package com.quarinex.component.cache.cacher.executor;

/**
 * 执行缓存写入任务
 */
public interface Executor {
    void add(Runnable task);
}
