package com.quarinex.kidim.external;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Image load callbacks keyed by the requested URI and its target view.
 */
public interface ChatImageLoadListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /** A loader that gives drawables (Glide) lands here; a bitmap drawable is passed on as its bitmap. */
    default void onLoadingComplete(String imageUri, View view, Drawable loaded) {
        onLoadingComplete(imageUri, view, loaded instanceof BitmapDrawable ? ((BitmapDrawable) loaded).getBitmap() : null);
    }

    void onLoadingCancelled(String imageUri, View view);
}
