/*
 * Shows the default link drawable in the given ImageView while an image loads, when loading fails,
 * and when loading completes without a bitmap.
 */
package com.quarinex.kidim.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.SimpleChatImageLoadListener;

public class ChatImageLoadListener1 extends SimpleChatImageLoadListener {

    private ImageView imageView;
    public ChatImageLoadListener1(ImageView imageView) {
    this.imageView = imageView;
}

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        imageView.setImageResource(R.drawable.chat_link_default);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        imageView.setImageResource(R.drawable.chat_link_default);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A non-null bitmap is not set here, so whatever loader calls this listener has to display
        // it.
        if(loadedImage==null)
        imageView.setImageResource(R.drawable.chat_link_default);
    }

}
