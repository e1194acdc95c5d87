/*
 * Receives one load's outcome: either the loaded drawable or the exception that made it fail.
 */
package com.quarinex.component.glide;

import android.graphics.drawable.Drawable;

/**
 * GlideLoader 的加载结果回调
 */
public interface LoaderCallback {
    void onResourceReady(Drawable drawable);

    void onLoadFailed(Exception exception);
}
