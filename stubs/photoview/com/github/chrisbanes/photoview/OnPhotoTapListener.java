// Stand-in for com.github.chrisbanes:PhotoView 2.x (not served by a registry): the tap listener.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap position relative to the drawable, from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
