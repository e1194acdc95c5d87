/*
 * Stand-in for the OPPO push SDK (mcssdk), not served by any registry: a callback that ignores what it is not
 * overridden for.
 */
package com.coloros.mcssdk.callback;

public class PushAdapter implements PushCallback {

    @Override
    public void onRegister(int code, String registerId) {
    }
}
