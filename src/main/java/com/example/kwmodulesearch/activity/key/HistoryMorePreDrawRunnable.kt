/*
 * Decides whether the search-history tag list should be capped at two rows. It reads
 * anchorView.height, which is meaningful only after layout. It measures an inflated hot-word item
 * to build a two-row height limit. When the list is taller, it caps the list and shows a toggle
 * that switches between expanded and capped; otherwise it hides the toggle. The shared params
 * object is changed both here and in the click listener, and reassigned to the list each time.
 */
package com.example.kwmodulesearch.activity.key

import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.view.MaxHeightRecyclerView
import com.quarinex.component.view.font.TypeFaceTextView

import kotlin.math.ceil

/**
 * @Description 历史记录
 */
class HistoryMorePreDrawRunnable(
    private val anchorView: View,
    private val activity: KwSearchKeyMainActivity,
    private val params: ConstraintLayout.LayoutParams
) : Runnable {
    override fun run() {
        val flexboxLayout = anchorView
        // The item is measured without a parent and with UNSPECIFIED specs, so measuredHeight is
        // its natural height and not constrained by any container.
        val tv = LayoutInflater.from(activity.applicationContext)
            .inflate(R.layout.kwsearch_item_hotword, null) as TextView
        tv.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // One row is the item height plus the ceiling of the _10dp spacing, doubled. For example,
        // a 40px item and 27.5px spacing give (40 + 28) * 2 = 136.
        val maxHeight =
            (tv.measuredHeight + ceil(activity.resources.getDimension(R.dimen._10dp)
                .toDouble()).toInt()) * 2
        // Selected means the list is currently capped. Initial state is capped, and setDwRight
        // receives that same flag.
        if (flexboxLayout.height > maxHeight) {
            //超过两行，限制高度
            params.height = maxHeight
            activity.findViewById<MaxHeightRecyclerView?>(R.id.flex_history_tag)
                .also {
                    it?.layoutParams = params
                }
            activity.findViewById<TypeFaceTextView?>(R.id.tv_history_more)
                .also {
                    it?.isSelected = true
                }
            activity.setDwRight(true)
            activity.findViewById<TypeFaceTextView?>(R.id.tv_history_more)
                .also {
                    it?.visibility = View.VISIBLE
                }
            activity.findViewById<TypeFaceTextView?>(R.id.tv_history_more)
                .also {
                    it?.setOnClickListener {
                        // Inside this listener, it is the clicked view. A selected (capped) toggle
                        // expands to WRAP_CONTENT, and an unselected one re-caps to maxHeight. The
                        // new layoutParams must be reassigned so the list relayouts.
                        params.height =
                            if (it.isSelected) ConstraintLayout.LayoutParams.WRAP_CONTENT else maxHeight
                        activity.findViewById<MaxHeightRecyclerView?>(R.id.flex_history_tag)
                            .also { rec ->
                                rec?.layoutParams = params
                            }
                        // Selection flips only after the height is chosen, so the check above
                        // reads the state from before the click.
                        it.isSelected = !it.isSelected
                        activity.setDwRight(it.isSelected)
                    }
                }
        } else {
            //没有超过两行
            activity.findViewById<TypeFaceTextView?>(R.id.tv_history_more)
                .also {
                    it?.isSelected = false
                }
            activity.findViewById<TypeFaceTextView?>(R.id.tv_history_more)
                .also {
                    it?.visibility = View.GONE
                }

        }
    }
}
