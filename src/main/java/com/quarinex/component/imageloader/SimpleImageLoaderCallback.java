/*
 * Empty bodies for the started, failed, complete and cancelled loading events, so a subclass
 * overrides only the ones it needs, such as completion with the loaded bitmap.
 */
package com.quarinex.component.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * ImageLoaderCallback 的空实现，只覆写需要的回调
 */
public class SimpleImageLoaderCallback implements ImageLoaderCallback {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
