/*
 * Stores each key as valueCount files in one directory and keeps the total bytes under maxSize. An
 * access-ordered map from key to byte total is rebuilt by load from file modification times, so
 * the least recently touched key sits at its head. Writes go through an Editor into temporary
 * files; commit renames them over the value files, updates the totals and trims from the head
 * until the total fits. get opens every value file of a key and touches file 0 so its order
 * survives a restart.
 */
package com.quarinex.component.cache.cacher.library;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 有容量上限的磁盘缓存：每个 key 有 valueCount 个值文件（key.0, key.1 ...）。
 * 写入先落到 .tmp 文件，commit 时替换正式文件；总大小超过 maxSize 时按最近最少使用删除。
 * 访问顺序在启动时按文件修改时间恢复。key 只能含文件名安全的字符（调用方用 MD5）。
 */
public final class DiskLruCache implements Closeable {
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Sum of all entries' byte totals, kept in step with the map by load, completeEdit, remove and
     * delete.
     */
    private long size;
    /** key -> 该 key 所有值文件的总字节数，按访问顺序排列 */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Both must be at least 1, else IllegalArgumentException before any disk work.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.load();
        return cache;
    }

    private void load() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Oldest first: each file's get and put move its key to the map's end, so a key lands
        // where its newest file falls and the least recently touched key comes first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            String name = f.getName();
            // Temporary files are leftovers of unfinished edits; they are deleted and not counted.
            if (name.endsWith(".tmp")) {
                f.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            // Names with no dot, or only a leading dot, have no key part and are skipped
            // uncounted.
            if (dot <= 0) {
                continue;
            }
            // Everything before the last dot is the key: abc.0 of 120 bytes and abc.1 of 80 bytes
            // give abc a total of 200.
            String key = name.substring(0, dot);
            Long old = entries.get(key);
            entries.put(key, (old == null ? 0 : old) + f.length());
            size += f.length();
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File tmpFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    public synchronized Snapshot get(String key) throws IOException {
        // get (not containsKey) marks the entry as most recently used
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(valueFile(key, i));
            }
        } catch (FileNotFoundException e) {
            // If any value file is missing, the streams opened so far are closed and the key reads
            // as absent, though it stays indexed.
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        // Touching file 0 makes this key the newest after the next load.
        valueFile(key, 0).setLastModified(System.currentTimeMillis());
        return new Snapshot(ins);
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        // Only indexed keys are removed; their value files are deleted and their byte total
        // subtracted.
        Long old = entries.remove(key);
        if (old == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
        }
        size -= old;
        return true;
    }

    public synchronized long size() {
        return size;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * 删除全部缓存文件，之后仍可继续使用
     */
    public synchronized void delete() {
        // Iterates over a copy because remove changes the map.
        for (String key : new ArrayList<>(entries.keySet())) {
            remove(key);
        }
        // Then deletes whatever else is left in the directory, such as temporary files.
        File[] left = directory.listFiles();
        if (left != null) {
            for (File f : left) {
                f.delete();
            }
        }
        size = 0;
    }

    /**
     * Holds no open streams of its own, so closing does nothing; snapshots are closed separately.
     */
    @Override
    public void close() {
    }

    private synchronized void completeEdit(Editor editor, boolean success) {
        String key = editor.key;
        if (!success) {
            // Aborting deletes only the temporary files; the key's committed values stay as they
            // were.
            for (int i = 0; i < valueCount; i++) {
                tmpFile(key, i).delete();
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            // Each index needs a new temporary file or an existing value file; if one has neither,
            // the whole edit is handled as an abort.
            if (!tmpFile(key, i).exists() && !valueFile(key, i).exists()) {
                // 每个值都必须写过，否则不能成为完整的一条
                completeEdit(editor, false);
                return;
            }
        }
        long newSize = 0;
        for (int i = 0; i < valueCount; i++) {
            File tmp = tmpFile(key, i);
            File dst = valueFile(key, i);
            // Indices not written keep their old value file, so a commit can replace only some
            // values of an existing key.
            if (tmp.exists()) {
                dst.delete();
                tmp.renameTo(dst);
            }
            newSize += dst.length();
        }
        // The put makes this key the most recent; size moves by the difference, e.g. an old total
        // of 300 and a new one of 500 add 200.
        Long old = entries.put(key, newSize);
        size += newSize - (old == null ? 0 : old);
        trimToSize();
    }

    private void trimToSize() {
        // Walks from the least recent key: with maxSize 1000, size 1300 and head totals 200, 150,
        // 400, the first two are chosen and 950 remains.
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        List<String> evict = new ArrayList<>();
        long s = size;
        while (s > maxSize && it.hasNext()) {
            Map.Entry<String, Long> e = it.next();
            evict.add(e.getKey());
            s -= e.getValue();
        }
        // Removal runs after the walk so the map is not changed under its iterator; the newest key
        // is removed too if it alone exceeds maxSize.
        for (String key : evict) {
            remove(key);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 一条缓存的只读快照
     */
    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        /**
         * index must be below valueCount.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * 一次写入；commit 后内容生效，abort 则丢弃
     */
    public final class Editor {
        private final String key;
        /**
         * Makes commit and abort take effect once; later calls do nothing.
         */
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Each call opens the index's temporary file afresh, replacing what an earlier call
            // wrote; nothing reaches the value file until commit.
            return new FileOutputStream(tmpFile(key, index));
        }

        public void commit() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, false);
            }
        }

        public void abortQuietly() {
            try {
                abort();
            } catch (IOException ignored) {
            }
        }
    }
}
