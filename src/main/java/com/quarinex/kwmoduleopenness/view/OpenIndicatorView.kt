/*
 * A row of page dots styled by the OpenDotView attributes: padding between dots, selected and
 * default drawables, gravity and an auto-scroll flag. setPageCount builds one ImageView per page
 * and setPageScroll repaints them for the current page. setPageCount must run before
 * setPageScroll, which expects one ImageView child per page.
 */
package com.quarinex.kwmoduleopenness.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.quarinex.kwmoduleopenness.R
import kotlinx.coroutines.Job

class OpenIndicatorView : LinearLayout {

    private var timeInterval: Long = 5000

    // 间距
    private var dotPadding = 0f

    // 选中图
    private var dotSelectImage: Drawable? = null

    //默认图
    private var dotsDefaultImage: Drawable? = null

    // 摆放
    private var dotGravity = 0

    // 是否自动滚动
    private var isAutoScroll = false

    private var viewPager: ViewPager2? = null

    // 页码数量
    private var pageCount = 0

    private var selectedPosition = 0

    private var job: Job? = null

    constructor(context: Context) : super(context) {}
    /**
     * Only this constructor reads attributes. The one-argument constructor leaves the padding at
     * 0, both drawables null and the gravity at 0, which falls back to centering.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.OpenDotView)
        // getDimension returns pixels, so the 30f default is 30 px, not 30 dp.
        dotPadding = typedArray.getDimension(R.styleable.OpenDotView_open_dot_default_padding, 30f)
        dotSelectImage = typedArray.getDrawable(R.styleable.OpenDotView_open_dot_select_img)
        dotsDefaultImage = typedArray.getDrawable(R.styleable.OpenDotView_open_dot_default_img)
        // The value is matched against GRAVITY_LEFT and GRAVITY_RIGHT in setPageCount.
        dotGravity = typedArray.getInt(R.styleable.OpenDotView_open_dot_gravity, Gravity.CENTER)
        isAutoScroll = typedArray.getBoolean(R.styleable.OpenDotView_open_dot_auto_scroll, false)
        typedArray.recycle()
    }

    fun setViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        schedule()
    }

    fun schedule() {
    }

    fun setTimeInterval(timeInterval: Long) {
        this.timeInterval = timeInterval
    }

    fun setPageCount(size: Int) {
        pageCount = size
        // Existing children are dropped, so calling this again with a new size rebuilds the row
        // instead of adding to it.
        removeAllViews()
        for (i in 0 until pageCount) {
            val imageView = ImageView(context)
            val layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The margin goes before every dot but the first, so n dots get n-1 gaps. For example,
            // 3 dots with 30 px padding are split by two 30 px gaps.
            if (i != 0) {
                layoutParams.leftMargin = dotPadding.toInt()
            }
            imageView.layoutParams = layoutParams
            // selectedPosition keeps its earlier value, so after setPageScroll(2) a rebuild with
            // size 4 still marks the third dot.
            if (i == selectedPosition) {
                imageView.setImageDrawable(dotSelectImage)
            } else {
                imageView.setImageDrawable(dotsDefaultImage)
            }
            addView(imageView)
        }
        orientation = HORIZONTAL
        // A value of 1 aligns the row to the start and 2 to the end, each centered vertically.
        // Anything else, including the default, centers the row.
        gravity = when (dotGravity) {
            GRAVITY_LEFT -> Gravity.START or Gravity.CENTER_VERTICAL
            GRAVITY_RIGHT -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> Gravity.CENTER
        }
    }

    fun setPageScroll(position: Int) {
        selectedPosition = position
        // Only pageCount children are visited, so a position outside 0 until pageCount leaves
        // every dot showing the default image.
        for (i in 0 until pageCount) {
            val imageView = getChildAt(i) as ImageView
            if (i == position) {
                imageView.setImageDrawable(dotSelectImage)
            } else {
                imageView.setImageDrawable(dotsDefaultImage)
            }
        }
    }

    private fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28
        // px.
        return (dipValue * scale + 0.5f).toInt()
    }

    companion object {
        // 左
        private const val GRAVITY_LEFT = 1

        // 右
        private const val GRAVITY_RIGHT = 2
    }
}
