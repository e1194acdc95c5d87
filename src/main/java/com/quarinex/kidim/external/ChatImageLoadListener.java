package com.quarinex.kidim.external;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image load callbacks keyed by the requested URI and its target view.
 */
public interface ChatImageLoadListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
