/*
 * Shows an image whose four corners are rounded by one radius taken from the img_radius attribute.
 * Each draw clips the canvas to that rounded rectangle before the image paints, so the image is
 * cut to the same shape.
 */
package com.quarinex.kwmodelvideoandimage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quarinex.kwmodelvideoandimage.R;

public class BannerRadiusImageView extends AppCompatImageView {

    private float[] rids;

    public BannerRadiusImageView(Context context) {
        this(context, null);
    }

    public BannerRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerRadiusImageView);
        //圆角大小
        int rightRadius = typedArray.getDimensionPixelOffset(R.styleable.BannerRadiusImageView_img_radius, 0);
        //回收
        typedArray.recycle();

        // addRoundRect reads an x and a y radius for each corner, eight values in all, and all of
        // them are equal here. So 12 px rounds every corner by 12 px, and an unset attribute gives
        // square corners.
        rids = new float[]{rightRadius, rightRadius, rightRadius, rightRadius, rightRadius, rightRadius, rightRadius, rightRadius};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = this.getWidth();
        int height = this.getHeight();
        RectF rectF = new RectF(0, 0, width, height);
        //添加 圆角矩形
        path.addRoundRect(rectF, rids, Path.Direction.CW);
        // The clip must come before super.onDraw, since only drawing done after it is cut to the
        // path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
