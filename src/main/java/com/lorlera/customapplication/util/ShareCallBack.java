/*
 * Callback that receives a share key string.
 */
package com.lorlera.customapplication.util;

public interface ShareCallBack {
    public void onGetShareKey(String shareKey);
}
