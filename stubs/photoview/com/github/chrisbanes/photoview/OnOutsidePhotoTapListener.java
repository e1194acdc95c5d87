// Stand-in for com.github.chrisbanes:PhotoView 2.x (not served by a registry): taps outside the photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
