/*
 * A RecyclerView whose height is capped by a maxHeight attribute read from XML. When the value is
 * positive, measuring replaces the parent's height spec with AT_MOST that value; otherwise
 * measuring is unchanged.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.album2.R

class MaxHeightRecyclerView : RecyclerView {
    private var mMaxHeight = 0

    /**
     * This constructor reads no attributes, so the cap stays 0 and has no effect.
     */
    constructor(context: Context?) : super(context!!) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)

        // The cap defaults to 0 when the attribute is absent. match_parent and wrap_content come
        // back negative and also fail the positive check.
        this.mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, this.mMaxHeight)

        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With a maxHeight of 400, even an EXACTLY 1000 spec is measured as at most 400.
        super.onMeasure(
                widthMeasureSpec,
                if (this.mMaxHeight > 0) View.MeasureSpec.makeMeasureSpec(
                        this.mMaxHeight,
                        View.MeasureSpec.AT_MOST
                ) else heightMeasureSpec
        )
    }

}
