/*
 * Clips its children to a rounded rectangle, or to a shape whose corner radius is half the width
 * when round mode is on. The constructors read the corner radius and round flag from XML and apply
 * them through the setters, which prepare the two paints only when clipping is enabled. onLayout
 * sizes the shared clip rectangle that dispatchDraw then uses. In dispatchDraw a white rounded
 * shape is painted into one layer, and the children are drawn into a second layer whose SRC_IN
 * paint keeps their pixels only where the shape is opaque.
 */
package com.example.kwmodulesearch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.example.kwmodulesearch.R;

public class RoundFrameLayout extends FrameLayout {

    private boolean round = false;
    private float radius = 0;
    private final RectF roundRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // On API levels 14 through 19 the view is forced onto a software layer, so the layer and
        // xfermode drawing below goes through the software canvas there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundScaleLayout);
        // The radius is read in pixels and defaults to 0, and round defaults to false. When both
        // keep their defaults, dispatchDraw takes the plain branch.
        int radius = array.getDimensionPixelSize(R.styleable.RoundScaleLayout_cornerRadius, 0);
        boolean round = array.getBoolean(R.styleable.RoundScaleLayout_round, false);
        array.recycle();
        setRadius(radius);
        setRound(round);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed,left,top,right,bottom);
        int width = getWidth();
        int height = getHeight();
        // roundRect covers the whole view in local coordinates. dispatchDraw depends on it, so it
        // must be refreshed after every layout.
        roundRect.set(0,0,width,height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (round) {
            // Round mode takes precedence over any configured radius: for a 100 px wide view the
            // corner radius is 50, so a 100x100 view is drawn as a circle.
            float radius = getWidth() / 2f;
            canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(roundRect,radius,radius,zonePaint);
            canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else if (radius > 0) {
            canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(roundRect,radius,radius,zonePaint);
            canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Turning round off does not reset the paints, since dispatchDraw simply stops using them when
     * both round and radius disable clipping.
     */
    public void setRound(boolean round) {
        this.round = round;
        if (round) {
            initRoundProperty();
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        if (radius > 0) {
            initRoundProperty();
        }
    }

    /**
     * SRC_IN on the mask layer keeps child pixels only where the white zone layer beneath already
     * has coverage. Anti-aliasing on both paints smooths the curved edge.
     */
    private void initRoundProperty() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);
    }
}
