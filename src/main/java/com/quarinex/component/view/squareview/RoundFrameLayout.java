/*
 * Clips the children of a FrameLayout to a rounded rectangle. It draws a white rounded shape into
 * an offscreen layer, then composites the children over it with SRC_IN, so only pixels inside the
 * shape remain. The corner mode comes from the RoundScaleLayout attributes at construction, or
 * later from setRound and setRadius. When round is on it wins over any radius. onLayout keeps
 * roundRect sized to the view so that dispatchDraw has bounds to draw into.
 */
package com.quarinex.component.view.squareview;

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
import android.widget.FrameLayout;

import com.quarinex.component.R;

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
        // Only API levels 14 through 19 (KITKAT_WATCH is 20) force a software layer; all other
        // levels keep the default layer type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundScaleLayout);
        int radius = typedArray.getDimensionPixelSize(R.styleable.RoundScaleLayout_cornerRadius, 0);
        boolean round = typedArray.getBoolean(R.styleable.RoundScaleLayout_round, false);
        typedArray.recycle();
        // Each setter configures the paints only when its mode is active, so if neither attribute
        // is set the paints stay at defaults, and dispatchDraw then never uses them.
        setRadius(radius);
        setRound(round);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = getWidth();
        int h = getHeight();
        roundRect.set(0, 0, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (round) {
            // Half the width is used as the corner radius, so a square view becomes a circle: for
            // 200 by 200 the radius is 100.
            float radius = getWidth() / 2f;
            canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(roundRect, radius, radius, zonePaint);
            // Children draw into this second layer, and on restore it is merged through
            // maskPaint's SRC_IN, which keeps only the area covered by the white shape below.
            canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else if (this.radius > 0) {
            canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(roundRect, this.radius, this.radius, zonePaint);
            canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Neither setter calls invalidate, so a change shows on the next redraw.
     */
    public void setRound(boolean round) {
        this.round = round;
        if (round) {
            initRoundProperty();
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        if (this.radius > 0) {
            initRoundProperty();
        }
    }

    /**
     * Safe to call more than once; each call only resets the same paint settings and sets a new
     * xfermode.
     */
    private void initRoundProperty() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);
    }
}
