/*
 * Stores a String on disk through a StringCache, optionally encrypted under the entry key, and
 * decrypts it on read.
 */
package com.quarinex.component.cache.cacher.action;

import android.text.TextUtils;

import com.quarinex.component.cache.cacher.disk.StringCache;
import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.InputStream;

public class StringAction extends BaseTypeAction<String> {

    /**
     * String的磁盘cache
     */
    private StringCache cache;

    public StringAction(String key) {
        this(key, null);
    }

    public StringAction(String key, String value) {
        super(key, value);
        cache = new StringCache();
    }

    @Override
    public void saveToDisk(DiskLruCache.Editor editor) {
        if (cache != null) {
            if (encrypt != null) {
                // value itself is replaced with the encrypted text, so after a save this action
                // holds the stored form, not the original.
                value = encrypt.encryptContent(getKey(), value);
            }
            cache.saveToDisk(editor, value);
        }
    }

    @Override
    public boolean getFromDisk(InputStream inputStream) {
        if (cache != null) {
            value = cache.getFromDisk(inputStream);
        }
        if (encrypt != null) {
            // Unlike the numeric actions, decryption here is not guarded by an emptiness check.
            value = encrypt.decryptContent(getKey(), value);
        }
        // Null and empty text both count as a miss.
        return !TextUtils.isEmpty(value);
    }
}
