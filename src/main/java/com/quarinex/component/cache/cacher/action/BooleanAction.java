/*
 * Stores a Boolean on disk as the text "1" or "0" through a StringCache, optionally encrypted
 * under the entry key, and turns it back into a Boolean on read.
 */
package com.quarinex.component.cache.cacher.action;

import android.text.TextUtils;

import com.quarinex.component.cache.cacher.disk.StringCache;
import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.InputStream;

public class BooleanAction extends BaseTypeAction<Boolean> {

    private StringCache cache;

    public BooleanAction(String key) {
        // The one-argument form starts with false as its value.
        this(key, Boolean.valueOf(false));
    }

    public BooleanAction(String key, Boolean value) {
        super(key, value);
        cache = new StringCache();
    }

    @Override
    public void saveToDisk(DiskLruCache.Editor editor) {
        if (cache != null) {
            // true becomes "1" and false becomes "0" before any encryption.
            int realValue = value ? 1 : 0;
            String cacheValue = String.valueOf(realValue);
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
            // Decryption is skipped for empty text, so an absent entry stays empty and reports
            // false.
            if (encrypt != null && !TextUtils.isEmpty(cacheValue)) {
                cacheValue = encrypt.decryptContent(getKey(), cacheValue);
            }
            if (!TextUtils.isEmpty(cacheValue)) {
                int realValue = Integer.parseInt(cacheValue);
                // Only 1 reads as true, and any other number, for example 2, gives false. Text
                // that is not a number makes parseInt throw NumberFormatException.
                value = (realValue == 1) ? true : false;
                return true;
            }
        }
        return false;
    }
}
