/*
 * Turns a response string into the type declared by the callback's onSuccess parameter, which is
 * found by reflection on the callback's own class. When that type is String, the input is returned
 * unchanged; otherwise the type is handed to fastjson. Every failure ends as a KidException with
 * ERR_PARSE and code 2, including an unresolved type and a null parse result.
 */
package com.quarinex.framework.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.framework.exception.KidConstants;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonParser {

    public static <T> T kidJsonParse(String input,
            IKWApiClient.Callback<T> callback) throws KidException {
        try {
            T output = null;
            Type type = null;
            Type[] types;
            // getDeclaredMethods covers only the callback's concrete class, not its superclasses,
            // and returns methods in no fixed order. An onSuccess inherited from a parent is not
            // seen, and the search ends in the parse error.
            Method[] methods = callback.getClass().getDeclaredMethods();
            for (Method method : methods) {
                if (TextUtils.equals(method.getName(), "onSuccess")) {
                    types = method.getGenericParameterTypes();
                    // An onSuccess with no parameters throws here, and the catch turns that into
                    // the same parse error.
                    Type t = types[0];
                    if (t instanceof ParameterizedType) {
                        ParameterizedType pt = (ParameterizedType) t;
                        String name = ((Class<?>) pt.getRawType()).getName();
                        // A parameter of type Object says nothing about the target, so that method
                        // is skipped and the search continues; the first non-Object onSuccess
                        // wins.
                        if (!TextUtils.equals("java.lang.Object", name)) {
                            type = t;
                        }
                    } else {
                        Class<?> c = (Class<?>) t;
                        String name = c.getName();
                        if (!TextUtils.equals("java.lang.Object", name)) {
                            type = t;
                        }
                    }

                    if (type != null) {
                        break;
                    }
                }
            }

            if (type == null) {
                throw new KidException(KidConstants.ERR_PARSE, 2);
            }

            // Example: onSuccess(List<User>) gives a ParameterizedType with raw type
            // java.util.List, so fastjson parses into List<User>. onSuccess(String) skips parsing,
            // and the raw text is returned.
            boolean needParseJson = true;
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                String name = ((Class<?>) pt.getRawType()).getName();
                if (TextUtils.equals("java.lang.String", name)) {
                    needParseJson = false;
                }
            } else {
                Class<?> c = (Class<?>) type;
                String name = c.getName();
                if (TextUtils.equals("java.lang.String", name)) {
                    needParseJson = false;
                }
            }
            if (needParseJson) {
                output = JSON.parseObject(input, type);
                if (output == null) {
                    throw new KidException(KidConstants.ERR_PARSE, 2);
                }
            } else {
                output = (T) input;
            }

            return output;
        } catch (Exception e) {
            throw new KidException(KidConstants.ERR_PARSE, 2);
        }
    }
}
