/*
 * Caps a RecyclerView's measured height at a limit that comes from the maxHeight layout attribute
 * or from setMaxHeight.
 */
package com.quarinex.live.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.live.R

class KwMaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    private var mMaxHeight: Int = 0

    init {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
            // Keeps the current value of 0 when the attribute is absent, which leaves the cap off.
            mMaxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, mMaxHeight)
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        // A cap of 0 or below, including the negative match_parent and wrap_content values, leaves
        // the parent's spec unchanged. Otherwise the height becomes AT_MOST the cap, so 300px of
        // content under a 200px cap measures 200px.
        if (mMaxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, heightSpec)
    }

    fun setMaxHeight(maxHeight: Int) {
        mMaxHeight = maxHeight
        invalidate()
    }
}
