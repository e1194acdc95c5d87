/*
 * Draws an image clipped to a rounded rectangle with an 8 dp corner radius and crops the image to
 * fill the view. The clip path is rebuilt from the view size in onSizeChanged and applied around
 * the normal image drawing in onDraw.
 */
package com.quarinex.kidim.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture in a chat bubble: drawn inside a rounded outline, so its corners follow the bubble's.
 */
public class MaskedImageView extends AppCompatImageView {

    private final Path mMask = new Path();
    private final RectF mBounds = new RectF();
    private final float mRadius;

    public MaskedImageView(Context context) {
        this(context, null);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius in pixels: 8 dp at density 3.0 gives 24 px.
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBounds.set(0, 0, w, h);
        mMask.reset();
        // The path is rebuilt on each size change so the corners follow the new bounds.
        mMask.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // Before the first size change the path is empty, and the image is drawn unclipped.
        if (!mMask.isEmpty()) {
            canvas.clipPath(mMask);
        }
        super.onDraw(canvas);
        // Restoring the saved state keeps the clip from reaching anything drawn after this view.
        canvas.restoreToCount(save);
    }
}
