/*
 * Draws one dot per ViewPager page and colors the current page's dot differently. setViewPager
 * reads the page count and the current item, then registers a listener that updates current and
 * redraws whenever a page is selected. The setters change size, spacing, colors or alignment and
 * then redraw.
 */
package com.quarinex.component.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 圆点指示器：每页一个点，当前页与其余页颜色不同（默认白与半透明白）；点组可居左、居中或居右
 */
public class CircleIndicator extends View {

    public enum Gravity {
        LEFT, CENTER, RIGHT
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float margin;
    private int normalColor = 0x80FFFFFF;
    private int selectedColor = Color.WHITE;
    private Gravity gravity = Gravity.CENTER;
    private ViewPager viewPager;
    private int count;
    private int current;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults are a 3 dp radius and a 2 dp gap, converted to pixels with the display
        // density.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        margin = 2 * density;
    }

    public void setViewPager(ViewPager pager) {
        // Detaches the listener from the previous pager, so that pager stops driving this
        // indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        // The page count is read only here, so after the adapter's data changes, setViewPager must
        // be called again to show the right number of dots.
        count = adapter == null ? 0 : adapter.getCount();
        current = pager == null ? 0 : pager.getCurrentItem();
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        requestLayout();
        invalidate();
    }

    /** 相邻两点边缘之间的距离（px） */
    public void setIndicatorMargin(int marginPx) {
        margin = marginPx;
        requestLayout();
        invalidate();
    }

    /** 点的半径（px） */
    public void setIndicatorRadius(int radiusPx) {
        radius = radiusPx;
        requestLayout();
        invalidate();
    }

    /** 未选中点的颜色资源 */
    public void setIndicatorBackground(int colorRes) {
        normalColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /** 选中点的颜色资源 */
    public void setIndicatorSelectedBackground(int colorRes) {
        selectedColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setIndicatorLayoutGravity(Gravity gravity) {
        this.gravity = gravity == null ? Gravity.CENTER : gravity;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one dot diameter plus vertical padding; the width is whatever the parent
        // allows.
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero pages or one page draws no dots.
        if (count <= 1) {
            return;
        }
        // Dot centers are spacing apart. Radius 6 and margin 4 give a spacing of 16, and three
        // dots span 2*16+12 = 44. In a view 100 px wide, centered alignment therefore starts at
        // 28, and the centers fall at 34, 50 and 66.
        float spacing = radius * 2 + margin;
        float total = (count - 1) * spacing + radius * 2;
        float start;
        switch (gravity) {
            case LEFT:
                start = getPaddingLeft();
                break;
            case RIGHT:
                start = getWidth() - getPaddingRight() - total;
                break;
            default:
                // Centered alignment uses the full width and ignores padding, unlike LEFT and
                // RIGHT.
                start = (getWidth() - total) / 2f;
                break;
        }
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : normalColor);
            canvas.drawCircle(start + radius + i * spacing, cy, radius, paint);
        }
    }
}
