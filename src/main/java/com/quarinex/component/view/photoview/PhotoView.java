/*
 * ImageView that hands its gestures, its scale type and its long-click listener to a
 * PhotoViewAttacher built in the constructor. Whenever a new drawable, resource or uri is set, it
 * asks the attacher to place the image again. Placing the image again also resets any zoom.
 */
package com.quarinex.component.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放查看的图片，手势见 PhotoViewAttacher
 */
public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setOnViewScrollListener(PhotoViewAttacher.OnViewScrollListener listener) {
        attacher.setOnViewScrollListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The attacher's touch listener consumes every event while a drawable is present, so the
        // view's own long click never fires. The listener is called from the attacher's long-press
        // detection instead.
        attacher.setOnLongClickListener(l);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // attacher is still null while the super constructor runs, so scale types from XML go to
        // the ImageView then. MATRIX always goes to the ImageView because the attacher draws
        // through the image matrix, and it ignores MATRIX anyway.
        if (attacher == null || scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the type the attacher lays the image out with, for example FIT_CENTER, rather
        // than MATRIX, which the ImageView actually uses.
        return attacher == null ? super.getScaleType() : attacher.getScaleType();
    }

    public float getScale() {
        // Gesture zoom only: 1 means the image is fitted by the scale type, 2 means twice that
        // size.
        return attacher.getScale();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor can set a drawable from XML before the attacher exists, so the
        // null check is needed.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
