/*
 * Draws a progress bar with small dividers that mark where each content entry ends along the bar.
 * setVideoContent sums the durations of all entries, then places a divider at each cumulative
 * boundary, in proportion to the root view's measured width. setProgress only forwards the value
 * to the inner ProgressBar. Divider positions use the width measured at call time, so a call made
 * before layout, when the width is 0, puts every divider at the left edge.
 */
package com.quarinex.ui.fragment.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.quarinex.model.LivePlayAdapterModel
import com.quarinex.model.ServerConfigContent
import com.renlania.live.R

class LiveProgressBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    private val progressView: ProgressBar
    private val rootView: FrameLayout

    init {
        val content = LayoutInflater.from(context).inflate(R.layout.layout_live_progress_bar_view, this)
        progressView = content.findViewById(R.id.id_progress_bar)
        rootView = content.findViewById(R.id.id_live_root_view)
    }

    fun setVideoContent(list: List<LivePlayAdapterModel>) {
        // Removing the old dividers first keeps repeated calls from stacking duplicates.
        rootView.removeAllViews()
        var totalSecond = 0
        val serverList: MutableList<ServerConfigContent> = mutableListOf()
        for (model in list) {
            for (content in model.list) {
                totalSecond += content.audioTime
            }
            serverList.addAll(model.list)
        }
        val measuredWidth = rootView.measuredWidth
        // Converts 5dp with the system display metrics and uses the result as both divider width
        // and height.
        val value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics)
        var second = 0
        // A divider marks the end of each item except the last one
        for (content in serverList) {
            second += content.audioTime
            // A boundary equal to the total gets no divider, so the last entry and any zero-length
            // entries after it are skipped. When totalSecond is 0, no divider is added and the
            // division below never runs.
            if (second < totalSecond) {
                val viewDivider = View(context)
                viewDivider.setBackgroundResource(R.drawable.bg_live_progress_divider)
                val params = LayoutParams(value.toInt(), value.toInt())
                // Example: with a width of 300px and a boundary at 60 of 180 seconds, the left
                // margin is 300 * 60 / 180 = 100.
                params.leftMargin = (measuredWidth * 1.0f * second / totalSecond).toInt()
                params.gravity = Gravity.CENTER_VERTICAL
                rootView.addView(viewDivider, params)
            }
        }
    }

    fun setProgress(progress: Int) {
        progressView.progress = progress
    }
}
