/*
 * Puts one memory tier in front of one disk tier for the same Action. A hit from disk is copied
 * back into memory so the next read stays in memory. remove and clear always act on both tiers.
 */
package com.quarinex.component.cache.cacher.policy;

import com.quarinex.component.cache.cacher.action.Action;

/**
 * 先内存后磁盘：写入两级都写，读取内存未命中时读磁盘并回填内存
 */
public class PolicyManager {
    private final MemoryCachePolicy memoryPolicy;
    private final DiskCachePolicy diskPolicy;

    public PolicyManager(MemoryCachePolicy memoryPolicy, DiskCachePolicy diskPolicy) {
        this.memoryPolicy = memoryPolicy;
        this.diskPolicy = diskPolicy;
    }

    public void put(Action action) {
        // 内存先存原值：磁盘写入时基础类型的值会被就地加密
        memoryPolicy.put(action);
        diskPolicy.put(action);
    }

    public boolean get(Action action) {
        if (memoryPolicy.get(action)) {
            return true;
        }
        if (diskPolicy.get(action)) {
            // Backfills memory with the value the disk read just set on the action.
            memoryPolicy.put(action);
            return true;
        }
        return false;
    }

    public boolean remove(Action action) {
        // Both removals run before the result is combined, so the disk entry goes even when memory
        // already had the key.
        boolean inMemory = memoryPolicy.remove(action);
        boolean onDisk = diskPolicy.remove(action);
        return inMemory || onDisk;
    }

    public void clear() {
        memoryPolicy.clear();
        diskPolicy.clear();
    }
}
