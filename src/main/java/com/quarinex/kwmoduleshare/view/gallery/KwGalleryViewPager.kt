/*
 * Shows a ViewPager2 whose neighbouring pages peek in at both sides, with optional dots along the
 * bottom. Setters configure the padding, page margin, transformers and dot visibility. setAdapter
 * must come before create, because create passes the list to that adapter and builds one dot per
 * item. A single internal callback keeps the dots in step with the selected page and forwards
 * onPageSelected to the callback given to setOnPageChangeCallback.
 */
package com.quarinex.kwmoduleshare.view.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.quarinex.kwmoduleshare.R

/**
 * 画廊：ViewPager2 两侧露出相邻页（revealWidth，单位 dp），底部可显示页码指示点
 */
class KwGalleryViewPager<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val viewPager = ViewPager2(context)
    private val indicator = LinearLayout(context)
    private val transformer = CompositePageTransformer()
    private var adapter: KwBaseGalleryAdapter<T, *>? = null
    private var canLoop = false
    private var canShowIndicator = false
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    init {
        addView(viewPager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        indicator.orientation = LinearLayout.HORIZONTAL
        addView(indicator, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        // Keeps one page laid out on each side, so the revealed edges show content.
        viewPager.offscreenPageLimit = 1
        viewPager.setPageTransformer(transformer)
        // Only onPageSelected is forwarded; scroll events never reach pageCallback.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectIndicator(position)
                pageCallback?.onPageSelected(position)
            }
        })
    }

    fun setCanLoop(canLoop: Boolean) {
        this.canLoop = canLoop
    }

    fun setRevealWidth(revealWidthDp: Int) {
        // Converts dp to px: 20 dp at density 3 gives 60 px on each side.
        val px = (revealWidthDp * resources.displayMetrics.density).toInt()
        // ViewPager2's first child is its internal RecyclerView. Padding it narrows each page, and
        // clipToPadding = false lets the neighbouring pages draw inside the padding.
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        recyclerView.setPadding(px, 0, px, 0)
        recyclerView.clipToPadding = false
    }

    fun setPageMargin(marginDp: Int) {
        // Each call adds another margin transformer, so calling it twice applies both margins in
        // the order they were added.
        transformer.addTransformer(MarginPageTransformer((marginDp * resources.displayMetrics.density).toInt()))
    }

    fun addPageTransformer(pageTransformer: ViewPager2.PageTransformer) {
        transformer.addTransformer(pageTransformer)
    }

    /**
     * Decides whether create builds dots. Called after create, it only hides or shows the dots
     * that already exist.
     */
    fun setCanShowIndicator(show: Boolean) {
        canShowIndicator = show
        indicator.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setAdapter(adapter: KwBaseGalleryAdapter<T, *>) {
        this.adapter = adapter
        viewPager.adapter = adapter
    }

    fun setOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        pageCallback = callback
    }

    /**
     * 设置数据并显示；数据变化后再次调用会刷新
     */
    fun create(list: List<T>) {
        // Remembered before the data changes, so a refresh stays on the same page where possible.
        val current = viewPager.currentItem
        adapter?.setData(list)
        indicator.removeAllViews()
        // A list of one item or none gets no dots, since there is nothing to page between.
        if (canShowIndicator && list.size > 1) {
            // Each dot is 6 dp square, with 3 dp on each side and 6 dp below.
            val size = (6 * resources.displayMetrics.density).toInt()
            for (i in list.indices) {
                val dot = View(context)
                dot.background = ContextCompat.getDrawable(context, R.drawable.share_gallery_indicator)
                val lp = LinearLayout.LayoutParams(size, size)
                lp.setMargins(size / 2, 0, size / 2, size)
                indicator.addView(dot, lp)
            }
        }
        // An empty list leaves the position untouched and shows no dots.
        if (list.isNotEmpty()) {
            // Clamped to the new last index: on page 4 with a new list of 3 items, the pager moves
            // to page 2.
            val position = current.coerceAtMost(list.size - 1)
            viewPager.setCurrentItem(position, false)
            // Also set here, because setting the item ViewPager2 already shows reports no
            // selection, and the dots would otherwise keep their old state.
            selectIndicator(position)
        }
    }

    /**
     * Marks only the dot at position as selected. With no dots it does nothing.
     */
    private fun selectIndicator(position: Int) {
        for (i in 0 until indicator.childCount) {
            indicator.getChildAt(i).isSelected = i == position
        }
    }
}
