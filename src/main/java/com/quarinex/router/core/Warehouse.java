package com.quarinex.router.core;

import com.quarinex.router.facade.template.IInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储类，用于存储拦截器
 */
public class Warehouse {

    /**
     * Shared mutable list with no synchronization; callers must add and clear on one thread.
     */
    public static List<IInterceptor> interceptors = new ArrayList<>();

    /**
     * 清理内存，解放空间
     */
    static void clear() {
        interceptors.clear();
    }
}
