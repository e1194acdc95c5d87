/*
 * Stores one Serializable object as value 0 of a disk cache entry with Java object streams and
 * reads it back.
 */
package com.quarinex.component.cache.cacher.disk;

import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 可序列化对象以 Java 序列化写入磁盘缓存
 */
public class SerializableCache {

    public void saveToDisk(DiskLruCache.Editor editor, Serializable value) {
        if (editor == null || value == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(editor.newOutputStream(0))) {
            out.writeObject(value);
        } catch (IOException e) {
            // The write failed, so the edit is aborted and its temporary file removed; a
            // successful write still needs a commit by the caller.
            editor.abortQuietly();
        }
    }

    public Serializable getFromDisk(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(inputStream)) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            // A broken stream, an unknown class or a non-Serializable object all give null; the
            // input stream is closed along with the object stream.
            return null;
        }
    }
}
