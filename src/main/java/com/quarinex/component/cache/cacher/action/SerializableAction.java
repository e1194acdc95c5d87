/*
 * Caches a Serializable on disk through a SerializableCache, with no encryption step, unlike the
 * simple-value actions.
 */
package com.quarinex.component.cache.cacher.action;

import com.quarinex.component.cache.cacher.disk.SerializableCache;
import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.InputStream;
import java.io.Serializable;

/**
 * <p>
 * 描述：Serializable缓存类
 */
public class SerializableAction extends BaseAction<Serializable> {


    private SerializableCache cache;

    public SerializableAction(String key) {
        this(key, null);
    }

    public SerializableAction(String key, Serializable value) {
        super(key, value);
        cache = new SerializableCache();
    }

    @Override
    public void saveToDisk(DiskLruCache.Editor editor) {
        if (cache != null) {
            cache.saveToDisk(editor, value);
        }
    }

    @Override
    public boolean getFromDisk(InputStream inputStream) {
        if (cache != null) {
            // value is replaced by whatever the cache returns, even when that is null, so a failed
            // read also clears any earlier value.
            value = cache.getFromDisk(inputStream);
        }
        // Success is judged only by a non-null value.
        return value != null;
    }
}
