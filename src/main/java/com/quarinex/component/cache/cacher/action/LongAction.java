/*
 * Stores a Long on disk as its decimal text through a StringCache, optionally encrypted under the
 * entry key, and parses it back on read.
 */
package com.quarinex.component.cache.cacher.action;

import android.text.TextUtils;

import com.quarinex.component.cache.cacher.disk.StringCache;
import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.InputStream;

public class LongAction extends BaseTypeAction<Long> {

    private StringCache cache;

    public LongAction(String key) {
        // The one-argument form starts with -1 as its value.
        this(key, Long.valueOf(-1));
    }

    public LongAction(String key, Long value) {
        super(key, value);
        cache = new StringCache();
    }

    @Override
    public void saveToDisk(DiskLruCache.Editor editor) {
        if (cache != null) {
            // String.valueOf writes 42L, for example, as "42" with no suffix, so parseLong can
            // read it back.
            String cacheValue = String.valueOf(value);
            if (encrypt != null) {
                cacheValue = encrypt.encryptContent(getKey(), cacheValue);
            }
            cache.saveToDisk(editor, cacheValue);
        }
    }

    @Override
    public boolean getFromDisk(InputStream inputStream) {
        if (cache != null) {
            String cacheValue = cache.getFromDisk(inputStream);
            // Empty text is not decrypted; it reports false and leaves value unchanged.
            if (encrypt != null && !TextUtils.isEmpty(cacheValue)) {
                cacheValue = encrypt.decryptContent(getKey(), cacheValue);
            }
            if (!TextUtils.isEmpty(cacheValue)) {
                // Text that is not a valid long makes parseLong throw NumberFormatException to the
                // caller.
                value = Long.parseLong(cacheValue);
                return true;
            }
        }
        return false;
    }
}
