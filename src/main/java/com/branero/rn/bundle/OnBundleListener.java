/*
 * Tells a screen whether its bundle loaded or failed.
 */
package com.branero.rn.bundle;

public interface OnBundleListener {

    void onError(int errorCode, String msg);

    void onComplete();
}
