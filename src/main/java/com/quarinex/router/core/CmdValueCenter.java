/*
 * Keeps one static list of IKWCmdValue resolvers, shared by all callers, and asks them in
 * registration order to map a command string to a class. Registration ignores null and any
 * resolver whose concrete class is already listed, so the first instance of each class stays.
 * Lookup returns the first non-null answer, or null if none answers.
 */
package com.quarinex.router.core;

import com.quarinex.component.function.router.IKWCmdValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CmdValueCenter {

    private static List<IKWCmdValue> mCmdValues = new ArrayList<>();

    public static void addCmdValue(IKWCmdValue cmdValue) {
        if (cmdValue != null) {
            for (IKWCmdValue c : mCmdValues) {
                if (c.getClass().equals(cmdValue.getClass())) {
                    return;
                }
            }
            mCmdValues.add(cmdValue);
        }
    }

    public static Class<?> findValueByCmd(String cmd) {
        Class<?> value = null;
        for (IKWCmdValue c : mCmdValues) {
            value = c.kwFindValueByCmd(cmd);
            if (value != null) {
                break;
            }
        }
        return value;
    }

    static void clear() {
        mCmdValues.clear();
    }

}
