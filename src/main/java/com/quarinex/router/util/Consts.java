/*
 * Shared string constants: the SDK name, the log tag prefix and the cmd key.
 */
package com.quarinex.router.util;

public final class Consts {

    public static final String SDK_NAME = "KRouter";
    public static final String TAG = "KRouter::";
    public static final String CMD = "cmd";
}
