package com.quarinex.router.core;

import com.quarinex.router.facade.template.IInterceptor;
import com.quarinex.router.facade.template.IProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储类，用于存储拦截器
 */
public class Warehouse {

    /**
     * Shared mutable list with no synchronization; callers must add and clear on one thread.
     */
    public static List<IInterceptor> interceptors = new ArrayList<>();

    /**
     * Path routes (path -> Activity, Fragment or IProvider class) and the providers made from them.
     */
    public static Map<String, Class<?>> routes = new HashMap<>();
    static Map<Class<?>, IProvider> providers = new HashMap<>();

    /**
     * 清理内存，解放空间
     */
    static void clear() {
        interceptors.clear();
        routes.clear();
        providers.clear();
    }
}
