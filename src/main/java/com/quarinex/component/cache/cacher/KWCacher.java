/*
 * Provides a process-wide key-value cache. Reads and writes go through typed Action objects handed
 * to a PolicyManager that is built over a memory policy and a disk policy. init must run before
 * any static helper, because every helper goes through getInstance, which throws until a singleton
 * exists. put checks its arguments on the calling thread and then queues the write on the
 * Executor, while putSync, get, remove and clear call the manager on the caller's thread. The
 * Builder fills in a default for any component left unset before it constructs the instance.
 */
package com.quarinex.component.cache.cacher;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.cache.cacher.action.Action;
import com.quarinex.component.cache.cacher.action.BooleanAction;
import com.quarinex.component.cache.cacher.action.IntegerAction;
import com.quarinex.component.cache.cacher.action.LongAction;
import com.quarinex.component.cache.cacher.action.StringAction;
import com.quarinex.component.cache.cacher.encrypt.Base64Encryptor;
import com.quarinex.component.cache.cacher.encrypt.Encrypt;
import com.quarinex.component.cache.cacher.executor.DefaultThreadPool;
import com.quarinex.component.cache.cacher.executor.Executor;
import com.quarinex.component.cache.cacher.policy.DiskCachePolicy;
import com.quarinex.component.cache.cacher.policy.MemoryCachePolicy;
import com.quarinex.component.cache.cacher.policy.PolicyManager;

/**
 * <p>
 * 描述：异步缓存
 */
public class KWCacher {


    /**
     * Owns both cache tiers; every put, get, remove and clear is delegated to it.
     */
    private final PolicyManager manager;
    /**
     * volatile, so the unlocked check in init sees a fully built instance published by another
     * thread.
     */
    private static volatile KWCacher singleton = null;
    /**
     * Runs only the tasks queued by put; the synchronous methods never use it.
     */
    private Executor executor;

    private KWCacher(MemoryCachePolicy memoryCachePolicy, DiskCachePolicy diskCachePolicy, Executor executor) {
        this.manager = new PolicyManager(memoryCachePolicy, diskCachePolicy);
        this.executor = executor;
    }


    /**
     * 初始化操作
     *
     * @param context
     */
    public static void init(Context context) {
        // Double-checked locking: the outer check skips the lock once initialised, and the inner
        // check stops two threads that both saw null from building twice. Later calls are ignored,
        // even with a different context.
        if (singleton == null) {
            synchronized (KWCacher.class) {
                if (singleton == null) {
                    // A null context is rejected only when a build would actually happen; once
                    // initialised, init(null) returns quietly.
                    if (context == null) {
                        throw new IllegalStateException("context is null");
                    }
                    Builder builder = new Builder(context);
                    singleton = builder.build();
                }
            }
        }
    }

    /**
     * 获取KWCacher实例
     */
    public static KWCacher getInstance() {
        // Fails fast instead of returning null, so any static helper called before init throws
        // IllegalStateException.
        if (singleton == null) {
            throw new IllegalStateException("instance is not initial");
        }
        return singleton;
    }


    public static void setSingleton(KWCacher kwCacher) {
        if (kwCacher == null) {
            throw new IllegalArgumentException("KWCacher must not be null");
        }
        // Unlike init, this replaces an existing instance; code already holding the old one keeps
        // using it.
        synchronized (KWCacher.class) {
            singleton = kwCacher;
        }

    }

    /**
     * KWCacher 构建类
     */
    public static class Builder {
        /**
         * 上下文
         */
        private Context context;
        /**
         * 内存模块
         */
        private MemoryCachePolicy memoryPolicy;
        /**
         * 磁盘模块
         */
        private DiskCachePolicy diskPolicy;
        /**
         * 线程池
         */
        private Executor executor;
        /**
         * 加密器
         */
        private Encrypt encrypt;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置内存模块
         *
         * @param memoryPolicy 内存模块
         */
        public Builder setMemoryPolicy(MemoryCachePolicy memoryPolicy) {
            this.memoryPolicy = memoryPolicy;
            return this;
        }

        /**
         * 设置磁盘模块
         *
         * @param diskPolicy 磁盘模块
         */
        public Builder setDiskPolicy(DiskCachePolicy diskPolicy) {
            this.diskPolicy = diskPolicy;
            return this;
        }

        /**
         * 设置线程池
         *
         * @param executor 线程池
         */
        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * 设置加密器
         *
         * @param encrypt 加密器
         */
        public Builder setEncrypt(Encrypt encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        /**
         * 生产KWCacher
         */
        public KWCacher build() {
            // Each unset component gets a default here, so new Builder(context).build() alone
            // gives a working cacher.
            if (memoryPolicy == null) {
                memoryPolicy = new MemoryCachePolicy();
            }
            if (executor == null) {
                executor = new DefaultThreadPool();
            }
            if (diskPolicy == null) {
                diskPolicy = new DiskCachePolicy(context);
            }
            if (encrypt == null) {
                encrypt = new Base64Encryptor();
            }
            // The encryptor, supplied or defaulted, is always handed to the disk policy before
            // construction, for custom disk policies too.
            diskPolicy.setEncrypt(encrypt);
            return new KWCacher(memoryPolicy, diskPolicy, executor);
        }


    }

    /************************************************Special Interface*************************************************/

    /**
     * 基础操作
     *
     * @param action 对应的实现
     */
    public void put(final Action action) {
        // Checks run before queuing, so bad arguments throw to the caller rather than inside the
        // executor. A null value fails here as well, so putString(key, null) throws
        // IllegalArgumentException.
        if (action == null || TextUtils.isEmpty(action.getKey()) || action.getValue() == null) {
            throw new IllegalArgumentException("KWCacher arguments should not be null");
        }
        // The action is captured and written later on the executor's thread, so put returns before
        // the value is stored.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                manager.put(action);
            }
        };
        executor.add(task);
    }

    /**
     * 基础操作
     * 调用对应实现类
     *
     * @param action 对应的实现
     */
    public void putSync(Action action) {
        // No argument checks here, unlike put.
        manager.put(action);
    }

    /**
     * 获取缓存内容
     *
     * @param action 对应的实现
     */
    public <T> T get(Action<T> action) {
        // The result is read back from the action itself, so the caller gets whatever the action
        // holds after the manager call, which starts as the value given to its constructor.
        manager.get(action);
        return action.getValue();
    }

    /**
     * 删除对应的缓存
     *
     * @param action 对应的实现
     */
    public boolean remove(Action action) {
        return manager.remove(action);
    }

    /**
     * 删除所有的缓存
     */
    public void clear() {
        manager.clear();
    }

    /**************************************Differ From Type************************************/

    /**
     * put的String类型
     */
    public static void putString(String key, String value) {
        getInstance().put(new StringAction(key, value));
    }

    /**
     * 获取String类型
     */
    public static String getString(String key, String... defValue) {
        // A null or empty varargs array means a null default, and only the first extra argument is
        // used; for example, getString("k", "a", "b") defaults to "a".
        return getInstance().get(new StringAction(key, defValue == null || defValue.length < 1 ? null : defValue[0]));
    }

    /**
     * put的Boolean类型
     */
    public static void putBoolean(String key, Boolean value) {
        getInstance().put(new BooleanAction(key, value));
    }

    /**
     * 获取Boolean类型
     */
    public static Boolean getBoolean(String key, Boolean... defValue) {
        // Defaults to false rather than null when no default is passed.
        return getInstance().get(new BooleanAction(key,
                defValue == null || defValue.length < 1 ? false : defValue[0]));
    }

    /**
     * put的Integer类型
     */
    public static void putInteger(String key, Integer value) {
        getInstance().put(new IntegerAction(key, value));
    }

    /**
     * 获取Integer类型
     */
    public static Integer getInteger(String key, Integer... defValue) {
        return getInstance().get(new IntegerAction(key,
                defValue == null || defValue.length < 1 ? null : defValue[0]));
    }

    /**
     * put的Long类型
     */
    public static void putLong(String key, Long value) {
        getInstance().put(new LongAction(key, value));
    }

    /**
     * 获取Long类型
     */
    public static Long getLong(String key, Long... defValue) {
        return getInstance().get(new LongAction(key,
                defValue == null || defValue.length < 1 ? null : defValue[0]));
    }

    /**
     * put的Object类型
     */
    public static <T> void putObject(String key, T value) {
        // Null values are skipped silently instead of reaching put's null check. Other values are
        // stored as fastjson JSON text in a StringAction, so they share the same keys as
        // putString.
        if (value != null) {
            getInstance().put(new StringAction(key, JSON.toJSONString(value)));
        }
    }

    /**
     * 获取Object类型
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        // Reads the entry written by putObject as a plain string; an absent or empty entry returns
        // null without parsing.
        String json = getInstance().get(new StringAction(key));
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, clazz);
        } else {
            return null;
        }
    }


}
