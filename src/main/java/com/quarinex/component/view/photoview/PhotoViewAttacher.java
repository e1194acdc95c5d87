/*
 * Turns an ImageView into a zoomable viewer by taking over its touch listener and drawing through
 * its image matrix. The matrix drawn is baseMatrix, which fits the drawable to the padded view by
 * the scale type, followed by suppMatrix, which holds the gesture zoom and pan. update rebuilds
 * the base and clears the gesture part. checkAndApply centres or clamps the result against the
 * view before setting it. Both gesture detectors see every touch while a drawable is present, and
 * the zoom is kept between 1 and 4 times the fitted size.
 */
package com.quarinex.component.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放手势：双指缩放、双击在 1 倍与 mid 倍之间切换、放大后拖动；
 * 未放大时单击回调 OnViewTapListener，拖动回调 OnViewScrollListener（由宿主决定怎样处理，如下拉关闭）。
 * 图片先按 scaleType（FIT_CENTER/CENTER_CROP/CENTER_INSIDE）摆好，手势变换叠加在其上。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnViewScrollListener {
        void onViewScroll(View v, float dx, float dy);
    }

    /**
     * Scales are relative to the fitted image, so 1 means as placed by baseMatrix.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Only uniform postScale and postTranslate are ever applied here, so its x scale is the whole
     * zoom that getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused on each apply to avoid allocating. It is always base followed by supp.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnViewTapListener tapListener;
    private OnViewScrollListener scrollListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Replaces any touch listener set earlier. While onTouch returns true, the view's own
        // onTouchEvent is not reached.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // ImageView only honours setImageMatrix in MATRIX mode. The layout type the host asked for
        // is kept in scaleType instead.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamp example: at scale 3 a pinch factor of 1.5 aims at 4.5, so factor becomes
                // 4/3 and the result is exactly 4. At 1.2 a factor of 0.5 becomes 1/1.2 and lands
                // on 1.
                float target = getScale() * factor;
                if (target > MAX_SCALE) {
                    factor = MAX_SCALE / getScale();
                } else if (target < MIN_SCALE) {
                    factor = MIN_SCALE / getScale();
                }
                // Scaling about the focus keeps the point between the fingers still. checkAndApply
                // then closes any gap this opens at the edges.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 the image zooms to 2; from 2 up to 4 it returns to 1. For example, a
                // double tap at 3 goes back to 1.
                float scale = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                setScale(scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Ignores one-finger scrolls reported during a pinch, so a pinch does not also
                // pan.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                if (getScale() > MIN_SCALE) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated for the image to follow the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    checkAndApply();
                } else if (scrollListener != null) {
                    // At scale 1 the raw distances go to the host, and the image itself does not
                    // move.
                    scrollListener.onViewScroll(PhotoViewAttacher.this.imageView, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    public void setOnViewScrollListener(OnViewScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // null and MATRIX are ignored. Any other type re-places the image and so drops the current
        // zoom.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX) {
            this.scaleType = scaleType;
            update();
        }
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY) {
        // No clamping here: the factor takes the zoom to exactly the given value. For example,
        // from 1 to 2 the factor is 2, and from 3 to 1 it is 1/3.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndApply();
    }

    /**
     * 图片或尺寸变化后重新摆放，手势变换复位
     */
    public void update() {
        // Clearing the gesture part means a new image or size always starts unzoomed.
        suppMatrix.reset();
        Drawable d = imageView.getDrawable();
        // The content area excludes padding, matching the padded space ImageView draws the matrix
        // into.
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Before layout or without a drawable, the base stays identity. onLayoutChange calls
        // update again once the size is known.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            float sx = vw / dw;
            float sy = vh / dh;
            float s;
            // Example with a 500x500 content area: a 1000x500 drawable gives sx 0.5 and sy 1, so
            // CENTER_CROP uses 1 while FIT_CENTER and CENTER_INSIDE use 0.5. A 200x100 drawable
            // gives 2.5 and 5, so FIT_CENTER enlarges it by 2.5 while CENTER_INSIDE keeps it at 1.
            // Any other type is treated as a fit.
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                s = Math.max(sx, sy);
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                s = Math.min(1f, Math.min(sx, sy));
            } else {
                s = Math.min(sx, sy);
            }
            baseMatrix.postScale(s, s);
            // Centres the scaled image. In the 1000x500 case at scale 0.5 this is (0, 125).
            baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
        }
        // A freshly centred base needs no clamping, so the matrix is set directly.
        apply();
    }

    /**
     * Maps the drawable's bounds through base and supp to find where the image lies in the view.
     * On each axis, an image that fits is centred. A larger one is pulled back so no gap shows at
     * an edge. With a view 500 wide, an image 1000 wide with left at 100 gives dx -100. An image
     * 400 wide with left at 30 gives dx 20.
     */
    private void checkAndApply() {
        Drawable d = imageView.getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            int vw = imageView.getWidth();
            int vh = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            // The correction goes into suppMatrix, so it persists into the next gesture.
            suppMatrix.postTranslate(dx, dy);
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            // Without a drawable the event is not consumed, so the view behaves as a plain
            // ImageView.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // Decided once per gesture: when zoomed, a scrolling parent is asked not to steal the
            // drag so it pans the image. At scale 1 the parent may take it.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Both detectors get every event, and returning true keeps the rest of the gesture coming
        // here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds re-places the image, so a relayout with the same bounds
        // keeps the zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
