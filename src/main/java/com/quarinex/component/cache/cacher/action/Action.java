/*
 * One cache entry as a key and a typed value, with the value's own rules for writing to a disk
 * cache editor and reading back from a stream.
 */
package com.quarinex.component.cache.cacher.action;

import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.InputStream;

/**
 * 一条缓存操作：键、值，以及值与磁盘之间的读写方式
 */
public interface Action<T> {
    String getKey();

    T getValue();

    void setValue(T value);

    void saveToDisk(DiskLruCache.Editor editor);

    /**
     * @return 读到有效值时为 true
     */
    boolean getFromDisk(InputStream inputStream);
}
