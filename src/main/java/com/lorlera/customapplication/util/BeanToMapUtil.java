/*
 * Builds string request parameters by walking a bean's class chain with reflection. It is a single
 * static method and keeps no state.
 */
package com.lorlera.customapplication.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request bean into request parameters: each instance field that holds a value, by its
 * name, as text.
 */
public class BeanToMapUtil {

    public static Map<String, String> ConvertObjToMap(Object obj) {
        Map<String, String> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        // The walk goes from the subclass upward and stops before Object. The containsKey check
        // keeps the first non-null value for each name, so a subclass field page=2 wins over a
        // parent's page=1. If the subclass field is null, the parent's value is used.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(obj);
                    if (value != null && !map.containsKey(field.getName())) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return map;
    }
}
