/*
 * Callback that BundleUpdater calls with the directory a downloaded bundle was unzipped into.
 */
package com.quarinex.appupdate.hotdepbundle;

public interface OnBundleLoadListener {
     void downBundleSuccess(String path);
}
