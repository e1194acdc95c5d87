/*
 * Holds action values in an android LruCache whose limit counts estimated bytes. The key combines
 * the action's class name with its key, so different action types never read each other's values.
 * Null keys and null values are never stored.
 */
package com.quarinex.component.cache.cacher.policy;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.quarinex.component.cache.cacher.Utils;
import com.quarinex.component.cache.cacher.action.Action;

/**
 * 内存缓存：按字节估算大小的 LRU，同一 key 不同类型的 Action 互不覆盖
 */
public class MemoryCachePolicy {
    private final LruCache<String, Object> cache;

    public MemoryCachePolicy() {
        this(Utils.getMemoryCacheSize());
    }

    public MemoryCachePolicy(int maxSize) {
        cache = new LruCache<String, Object>(maxSize) {
            @Override
            protected int sizeOf(String key, Object value) {
                // A Bitmap counts its real byte count. A String counts two bytes per char plus 16,
                // so "abc" weighs 3 × 2 + 16 = 22. Anything else counts a flat 64.
                if (value instanceof Bitmap) {
                    return ((Bitmap) value).getByteCount();
                }
                if (value instanceof String) {
                    return ((String) value).length() * 2 + 16;
                }
                return 64;
            }
        };
    }

    /**
     * An action of class A with key k is stored under "A:k", so a second action class with the
     * same key k gets a separate slot.
     */
    private static String keyOf(Action action) {
        return action.getClass().getName() + ":" + action.getKey();
    }

    public void put(Action action) {
        // LruCache rejects null keys and values, so these calls are skipped instead of stored.
        if (action.getKey() != null && action.getValue() != null) {
            cache.put(keyOf(action), action.getValue());
        }
    }

    /**
     * 命中时把值交给 action
     */
    @SuppressWarnings("unchecked")
    public boolean get(Action action) {
        if (action.getKey() == null) {
            return false;
        }
        Object value = cache.get(keyOf(action));
        if (value == null) {
            return false;
        }
        // The stored object goes back to the action as is, with no type check.
        action.setValue(value);
        return true;
    }

    public boolean remove(Action action) {
        // Returns true only when an entry for this class and key was really there.
        return action.getKey() != null && cache.remove(keyOf(action)) != null;
    }

    public void clear() {
        cache.evictAll();
    }
}
