/*
 * Spaces media items in a grid whose items are split into groups, each group found from a
 * listener-supplied triple of a start position and an item count. Items outside every group, such
 * as the start positions themselves, get no offsets. Inside a group, the column sets the left and
 * right insets, and every row after the first gets a top gap.
 */
package com.quarinex.album2.internal.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

//媒体item间隔
class MediaGridInset(
    private val mSpanCount: Int, private val mSpacing: Int,
    private val listener: DecorationListener,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val indexData = findDateIndex(position) ?: return
        // Example: with 4 columns, spacing 8, a group starting at 10 and position 13, the column
        // is (13-10-1)%4 = 2, so left = 8*2/4 = 4 and right = 8-3*8/4 = 2.
        val column = (position - indexData.first - 1) % mSpanCount // item column
        outRect.left = (mSpacing * column * 1f / mSpanCount).toInt()
        outRect.right = (mSpacing - (column + 1) * mSpacing * 1f / mSpanCount).toInt()
        val line = position - indexData.first - 1
        // The index within the group reaches mSpanCount only from its second row on.
        if (line >= mSpanCount) {
            outRect.top = mSpacing
        }
    }

    //找出当前媒体位置下的日期
    private fun findDateIndex(position: Int): Triple<Int, Int, Long>? {
        listener.getMediaDate().forEach {
            // The match runs from just after the start position up to start plus count, inclusive.
            if (it.first < position && it.first + it.second >= position) {
                return it
            }
        }
        return null
    }

    /**
     * The list is read again for every item offset, and only its first two values are used here.
     */
    interface DecorationListener {
        fun getMediaDate(): List<Triple<Int, Int, Long>>
    }
}
