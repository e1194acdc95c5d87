/*
 * Implemented by an Activity to handle scan requests and answer through the Callback.
 */
package com.quarinex.react.module;

import com.facebook.react.bridge.Callback;

public interface KidScanBridgeCallback {

    void ScanCode(Callback callback);

}
