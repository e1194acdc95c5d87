/*
 * AppCompat image view with one extra method that hands a URL to ImageLoaderUtil.displayImage,
 * with the view itself as the target.
 */
package com.example.kwmodulesearch.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quarinex.component.imageloader.ImageLoaderUtil;

/**
 * Image view that image loaders fill from a url.
 */
public class LoadableImageView extends AppCompatImageView {
    public LoadableImageView(Context context) {
        super(context);
    }

    public LoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loading, caching and error handling are all left to ImageLoaderUtil.
     */
    public void load(String url) {
        ImageLoaderUtil.displayImage(url, this);
    }
}
