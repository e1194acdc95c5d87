/*
 * Lets the normal ImageView measurement choose one side, then sets the other side from it.
 * setScale stores the orientation and ratio and requests a layout. onMeasure applies them on the
 * next pass.
 */
package com.quarinex.component.view.squareview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按比例定高的 ImageView：默认正方形；setScale 后，以宽为准时高 = 宽 * scale，以高为准时宽 = 高 * scale
 */
public class SquareImageView extends AppCompatImageView {
    public static final int ORIENTATION_WIDTH = 0;
    public static final int ORIENTATION_HEIGHT = 1;
    /**
     * Any value other than ORIENTATION_HEIGHT is treated as width-based.
     */
    private int orientation = ORIENTATION_WIDTH;
    private float scale = 1f;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param orientation ORIENTATION_WIDTH 或 ORIENTATION_HEIGHT
     * @param scale       比例，不大于 0 时为 1（正方形）
     */
    public void setScale(int orientation, float scale) {
        this.orientation = orientation;
        // Zero or negative falls back to a square; for example, -2 gives 1.
        this.scale = scale > 0 ? scale : 1f;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so a measured size exists. The derived side then replaces whatever the
        // parent's spec allowed, even an exact size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (orientation == ORIENTATION_HEIGHT) {
            int height = getMeasuredHeight();
            // Height 300 at scale 0.5 gives width 150. The cast truncates, so 101 at 0.5 gives 50.
            setMeasuredDimension((int) (height * scale), height);
        } else {
            int width = getMeasuredWidth();
            // Width 300 at scale 1.5 gives height 450.
            setMeasuredDimension(width, (int) (width * scale));
        }
    }

    /** As setScale(orientation, scale); relayout asks for a new layout even when nothing changed. */
    public void setScale(int orientation, float scale, boolean relayout) {
        setScale(orientation, scale);
        if (relayout) {
            forceLayout();
        }
    }
}
