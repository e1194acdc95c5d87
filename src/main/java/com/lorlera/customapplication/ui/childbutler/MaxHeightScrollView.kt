/*
 * A ScrollView that caps its own height at the rk_288dp dimension. It first measures its first
 * child with the incoming specs. When that child is taller than the cap, the view measures itself
 * with an exact cap height instead, so longer content scrolls.
 */
package com.lorlera.customapplication.ui.childbutler

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ScrollView

import com.lorlera.customapplication.R

//最大高度的ScrollView
class MaxHeightScrollView : ScrollView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec=heightMeasureSpec
        if (childCount > 0) {//如果有子View
            Log.e("scroll_view","${measuredWidth}==${measuredHeight}")
            val child = getChildAt(0)//子View
            child.measure(widthMeasureSpec, heightSpec)//主动测量子View
            // The check uses the child's measured height, not the incoming spec, so a child no
            // taller than the cap leaves the parent's original spec in place.
            if (child.measuredHeight > resources.getDimensionPixelOffset(R.dimen.rk_288dp))//如果子View高度超出288dp
                heightSpec = View.MeasureSpec.makeMeasureSpec(
                    resources.getDimensionPixelOffset(R.dimen.rk_288dp),
                    View.MeasureSpec.EXACTLY
                )//重置高度为288dp
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
