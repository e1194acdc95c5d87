/*
 * Receives loadApp's outcome on the UI thread: onComplete after loading starts, onError otherwise.
 */
package com.quarinex.react.bundle;

public interface OnBundleListener {
    void onComplete();

    void onError(int code, String msg);
}
