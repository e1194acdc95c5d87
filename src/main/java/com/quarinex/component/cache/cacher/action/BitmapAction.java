/*
 * Caches a Bitmap on disk as PNG bytes through a ByteCache, converting with Utils on the way in
 * and on the way out.
 */
package com.quarinex.component.cache.cacher.action;

import android.graphics.Bitmap;

import com.quarinex.component.cache.cacher.Utils;
import com.quarinex.component.cache.cacher.disk.ByteCache;
import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.InputStream;

/**
 * <p>
 * 描述：Bitmap缓存类
 */
public class BitmapAction extends BaseAction<Bitmap> {

    /**
     * Bitmap的磁盘cache
     */
    private ByteCache cache;

    public BitmapAction(String key) {
        this(key, null);
    }

    public BitmapAction(String key, Bitmap value) {
        super(key, value);
        cache = new ByteCache();
    }

    @Override
    public void saveToDisk(DiskLruCache.Editor editor) {
        if (cache != null) {
            cache.saveToDisk(editor, Utils.bitmap2Bytes(value));
        }
    }

    @Override
    public boolean getFromDisk(InputStream inputStream) {
        // A missing or unreadable entry gives null bytes and a result of false, without touching
        // value.
        byte[] bitmap2Bytes=cache.getFromDisk(inputStream);
        if(bitmap2Bytes==null){
            return false;
        }
        value = Utils.bytes2Bitmap(bitmap2Bytes);
        // Bytes that do not decode as an image leave value null and also report false.
        return value != null;
    }
}
