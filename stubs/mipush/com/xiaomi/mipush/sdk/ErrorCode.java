/*
 * Stand-in for the Xiaomi MiPush SDK, not served by any registry: only the result code of a command that succeeded.
 */
package com.xiaomi.mipush.sdk;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
