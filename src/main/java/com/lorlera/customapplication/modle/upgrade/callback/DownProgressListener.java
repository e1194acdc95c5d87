/*
 * Callback that receives download progress as a percentage value.
 */
package com.lorlera.customapplication.modle.upgrade.callback;

public interface DownProgressListener {

    void onDowning(double percent);

}
