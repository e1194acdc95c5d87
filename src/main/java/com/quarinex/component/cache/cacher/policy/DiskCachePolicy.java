/*
 * Keeps Action values on disk in a DiskLruCache that opens only on first use, with its directory
 * and size cap fixed at construction. Each operation turns the action's key into an entry name
 * through Utils.generateKey, and the action reads or writes the entry's stream itself. Before
 * reading or writing, base-type actions get the Encrypt current at that moment. I/O failures go no
 * further: put and clear print the stack trace, while get and remove return false.
 */
package com.quarinex.component.cache.cacher.policy;

import android.content.Context;

import com.quarinex.component.cache.cacher.Utils;
import com.quarinex.component.cache.cacher.action.Action;
import com.quarinex.component.cache.cacher.action.BaseTypeAction;
import com.quarinex.component.cache.cacher.encrypt.Encrypt;
import com.quarinex.component.cache.cacher.library.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘缓存：文件名是 key 的 MD5，基础类型的值经 Encrypt 加密后落盘
 */
public class DiskCachePolicy {
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, handed to DiskLruCache as its max size by the Context
     * constructor.
     */
    private static final long DEFAULT_MAX_SIZE = 50L * 1024 * 1024;
    private static final String DIR_NAME = "kwcacher";
    private final File directory;
    private final long maxSize;
    private DiskLruCache diskLruCache;
    /**
     * Stays null until setEncrypt is called, and prepare passes whatever is here at call time.
     */
    private Encrypt encrypt;

    public DiskCachePolicy(Context context) {
        this(Utils.getDiskCacheDir(context, DIR_NAME), DEFAULT_MAX_SIZE);
    }

    public DiskCachePolicy(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public void setEncrypt(Encrypt encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * Synchronized so that two threads making the first call open the cache once. Opening with one
     * value per entry is why get reads stream index 0.
     */
    private synchronized DiskLruCache cache() throws IOException {
        if (diskLruCache == null) {
            diskLruCache = DiskLruCache.open(directory, 1, 1, maxSize);
        }
        return diskLruCache;
    }

    /**
     * Only BaseTypeAction receives the Encrypt; other action types read and write their streams
     * unchanged.
     */
    private void prepare(Action action) {
        if (action instanceof BaseTypeAction) {
            ((BaseTypeAction) action).setEncrypt(encrypt);
        }
    }

    public void put(Action action) {
        prepare(action);
        try {
            DiskLruCache.Editor editor = cache().edit(Utils.generateKey(action.getKey()));
            // The action writes its own value into the editor, and the commit afterwards makes the
            // entry visible to later reads.
            action.saveToDisk(editor);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 命中时 action 持有读到的值
     */
    public boolean get(Action action) {
        prepare(action);
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache().get(Utils.generateKey(action.getKey()));
            // A null snapshot is a miss and leaves the action untouched. On a hit, the result is
            // whatever getFromDisk reports about the stream.
            return snapshot != null && action.getFromDisk(snapshot.getInputStream(0));
        } catch (IOException e) {
            return false;
        } finally {
            // Closing in finally releases the snapshot's stream on every path, including when
            // getFromDisk throws.
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    public boolean remove(Action action) {
        try {
            return cache().remove(Utils.generateKey(action.getKey()));
        } catch (IOException e) {
            return false;
        }
    }

    public void clear() {
        try {
            // This first opens the cache if no call has yet, then deletes its entries through
            // DiskLruCache.delete.
            cache().delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
