/*
 * ScrollView that caps its own height at 90dp, so short content wraps and taller content scrolls
 * inside that limit.
 */
package com.lorlera.customapplication.modle.unionpop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

import com.quarinex.component.base.exts.getDp

class WrapMaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * 最大高度 90dp
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is dropped. With AT_MOST, 40dp of content measures 40dp, while
        // 200dp of content measures 90dp and scrolls.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getDp(90F).toInt(), View.MeasureSpec.AT_MOST))
    }

}
