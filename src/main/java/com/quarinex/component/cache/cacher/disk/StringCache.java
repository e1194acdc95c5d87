/*
 * Stores text as UTF-8 bytes in value 0 of a disk cache entry and reads it back as UTF-8.
 */
package com.quarinex.component.cache.cacher.disk;

import com.quarinex.component.cache.cacher.Utils;
import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 文本以 UTF-8 写入磁盘缓存
 */
public class StringCache {

    public void saveToDisk(DiskLruCache.Editor editor, String value) {
        if (editor == null || value == null) {
            return;
        }
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(value.getBytes(Utils.UTF_8));
        } catch (IOException e) {
            // The edit is aborted on failure; after a successful write the caller still commits.
            editor.abortQuietly();
        }
    }

    public String getFromDisk(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            return Utils.readFully(new InputStreamReader(inputStream, Utils.UTF_8));
        } catch (IOException e) {
            // A read failure gives null rather than partial text.
            return null;
        }
    }
}
