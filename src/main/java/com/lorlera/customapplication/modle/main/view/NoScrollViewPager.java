package com.lorlera.customapplication.modle.main.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home's pager whose swiping can be switched off (setScrollble): the component's NoScrollViewPager.
 */
public class NoScrollViewPager extends com.quarinex.component.view.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
