/*
 * Stand-in for the OPPO push SDK (mcssdk), not served by any registry: the registration callback.
 */
package com.coloros.mcssdk.callback;

public interface PushCallback {

    void onRegister(int code, String registerId);
}
