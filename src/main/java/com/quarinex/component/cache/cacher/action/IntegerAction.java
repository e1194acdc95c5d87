/*
 * Stores an Integer on disk as its decimal text through a StringCache, optionally encrypted under
 * the entry key, and parses it back on read.
 */
package com.quarinex.component.cache.cacher.action;

import android.text.TextUtils;

import com.quarinex.component.cache.cacher.disk.StringCache;
import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.InputStream;

public class IntegerAction extends BaseTypeAction<Integer> {

    private StringCache cache;

    public IntegerAction(String key) {
        // The one-argument form starts with -1 as its value.
        this(key, Integer.valueOf(-1));
    }

    public IntegerAction(String key, Integer value) {
        super(key, value);
        cache = new StringCache();
    }

    @Override
    public void saveToDisk(DiskLruCache.Editor editor) {
        if (cache != null) {
            // String.valueOf writes 42, for example, as "42", and a null Integer as the text
            // "null".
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
                // Text that is not a valid int makes parseInt throw NumberFormatException to the
                // caller.
                value = Integer.parseInt(cacheValue);
                return true;
            }
        }
        return false;
    }
}
