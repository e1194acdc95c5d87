package com.quarinex.kidim.external;

import android.graphics.Bitmap;
import android.view.View;

/** ChatImageLoadListener doing nothing, so a caller overrides only the callbacks it needs. */
public class SimpleChatImageLoadListener implements ChatImageLoadListener {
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
