/*
 * Receives loading events from ImageLoaderUtil.loadImage, which forwards Universal Image Loader
 * callbacks here without their failure reason.
 */
package com.quarinex.component.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoaderCallback {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
