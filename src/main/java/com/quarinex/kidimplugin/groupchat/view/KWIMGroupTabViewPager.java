/*
 * Sizes the pager to the height of the page view last given to kwUpdateCurrentView. Until one is
 * given, it measures like a plain ViewPager.
 */
package com.quarinex.kidimplugin.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height follows the measured height of the current page view.
 */
public class KWIMGroupTabViewPager extends ViewPager {
    private View mCurrentView;

    public KWIMGroupTabViewPager(Context context) {
        this(context,null);
    }

    public KWIMGroupTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = 0;
        // UNSPECIFIED lets the page report its full content height instead of being limited by the
        // parent's height.
        mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = mCurrentView.getMeasuredHeight();
        if (h > height) {
            height = h;
        }
        // EXACTLY fixes the pager to the page height. For example, a page measured at 600 px makes
        // the pager 600 px whatever the parent offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void kwUpdateCurrentView(View mCurrentView) {
        this.mCurrentView = mCurrentView;
        // requestLayout triggers a new onMeasure, so the height changes when a new page view is
        // set.
        requestLayout();
    }
}
