/*
 * Stores an org.json JSONObject on disk as its toString text through a StringCache, optionally
 * encrypted under the entry key, and rebuilds the object on read.
 */
package com.quarinex.component.cache.cacher.action;

import android.text.TextUtils;

import com.quarinex.component.cache.cacher.disk.StringCache;
import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectAction extends BaseTypeAction<JSONObject> {

    private StringCache cache;

    public JsonObjectAction(String key) {
        // The one-argument form starts with a null value.
        this(key, null);
    }

    public JsonObjectAction(String key, JSONObject value) {
        super(key, value);
        cache = new StringCache();
    }

    @Override
    public void saveToDisk(DiskLruCache.Editor editor) {
        if (cache != null) {
            // toString gives compact JSON text, for example {"a":1}, which is what gets encrypted
            // and written.
            String cacheValue = value.toString();
            if (encrypt != null) {
                cacheValue = encrypt.encryptContent(getKey(), cacheValue);
            }
            cache.saveToDisk(editor, cacheValue);
        }
    }

    @Override
    public boolean getFromDisk(InputStream inputStream) {
        String cacheValue = null;
        if (cache != null) {
            cacheValue = cache.getFromDisk(inputStream);
        }
        // Decryption runs only on non-empty text, so a missing entry falls through to false.
        if (encrypt != null && !TextUtils.isEmpty(cacheValue)) {
            cacheValue = encrypt.decryptContent(getKey(), cacheValue);
        }
        if (cache != null && !TextUtils.isEmpty(cacheValue)) {
            try {
                value = new JSONObject(cacheValue);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
