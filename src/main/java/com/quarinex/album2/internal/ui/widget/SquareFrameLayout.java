/*
 * Measures this FrameLayout with the width spec for both dimensions, so its height follows its
 * width and it lays out square.
 */
package com.quarinex.album2.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 高等于宽得FrameLayout
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec twice makes the parent treat height exactly like width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
