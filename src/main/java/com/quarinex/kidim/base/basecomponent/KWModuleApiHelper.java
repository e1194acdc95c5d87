/*
 * Keeps two static registries keyed by an IKWModuleApi interface class: one holds a single
 * implementation per key, the other a list of implementations per key. Modules publish with
 * register or register2List, callers look up with getModuleApi or getModuleListApi, and
 * unregisterAll clears a key from both maps.
 */
package com.quarinex.kidim.base.basecomponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KWModuleApiHelper {

    /**
     * Holds one implementation per key; registering again under the same class replaces the
     * earlier one.
     */
    private static Map<Class<? extends IKWModuleApi>, IKWModuleApi> moduleApiMap =
            new HashMap<>();

    /**
     * Holds every implementation added per key in insertion order; adding the same object twice
     * stores it twice.
     */
    private static Map<Class<? extends IKWModuleApi>, List<IKWModuleApi>> moduleApiListMap =
            new HashMap<>();

    public static void register(Class<? extends IKWModuleApi> klz, IKWModuleApi moduleApi) {
        if (moduleApi == null || klz == null) {
            return;
        }
        moduleApiMap.put(klz, moduleApi);
    }

    public static void unregister(Class<? extends IKWModuleApi> klz) {
        if (moduleApiMap.containsKey(klz)) {
            moduleApiMap.remove(klz);
        }
    }

    /**
     * Null arguments are ignored, so nothing is stored and no list is created.
     */
    public static void register2List(Class<? extends IKWModuleApi> klz, IKWModuleApi moduleApi) {
        if (moduleApi == null || klz == null) {
            return;
        }
        if (moduleApiListMap.containsKey(klz)) {
            List<IKWModuleApi> list = moduleApiListMap.get(klz);
            list.add(moduleApi);
        } else {
            List<IKWModuleApi> list = new ArrayList<>();
            list.add(moduleApi);
            moduleApiListMap.put(klz, list);
        }
    }

    public static void unregister2List(Class<? extends IKWModuleApi> klz) {
        if (moduleApiListMap.containsKey(klz)) {
            moduleApiListMap.remove(klz);
        }
    }

    public static void unregisterAll(Class<? extends IKWModuleApi> klz) {
        unregister(klz);
        unregister2List(klz);
    }

    @SuppressWarnings("unchecked")
    public static <T extends IKWModuleApi> List<T> getModuleListApi(Class<T> klz) {
        if (klz == null || !moduleApiListMap.containsKey(klz)) {
            return null;
        }
        // Returns the stored list itself, so adding to or removing from it changes the registry.
        return (List<T>) moduleApiListMap.get(klz);
    }

    @SuppressWarnings("unchecked")
    public static <T extends IKWModuleApi> T getModuleApi(Class<T> klz) {
        if (klz == null || !moduleApiMap.containsKey(klz)) {
            return null;
        }
        // The cast is unchecked; it holds only if whatever was registered under klz implements T.
        return (T) moduleApiMap.get(klz);
    }
}
