/*
 * Writes a byte array as value 0 of a disk cache entry and reads a whole stream back into a byte
 * array.
 */
package com.quarinex.component.cache.cacher.disk;

import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 字节数组写入磁盘缓存
 */
public class ByteCache {

    public void saveToDisk(DiskLruCache.Editor editor, byte[] value) {
        if (editor == null || value == null) {
            return;
        }
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(value);
        } catch (IOException e) {
            // On a write failure the edit is aborted and its temporary file dropped; after a
            // successful write nothing is committed here, so the caller must commit the editor.
            editor.abortQuietly();
        }
    }

    public byte[] getFromDisk(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until end of stream, so any length is read whole.
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed whether reading succeeded or not; a failed read returns null,
            // not partial data.
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
