/*
 * Stand-in for the Xiaomi MiPush SDK, not served by any registry: only the name of the register command.
 */
package com.xiaomi.mipush.sdk;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
}
