/*
 * Implemented by an Activity to carry out the login that KidAuthBridgeModule forwards.
 */
package com.quarinex.react.module;

import com.facebook.react.bridge.Callback;

public interface KidAuthBridgeCallback {

    void hzwLogin(Callback loginCallback);

}
