/*
 * Spaces share channel items horizontally. The first item gets a share_22dp left margin. With at
 * most four items, the gaps split whatever screen width is left after two share_22dp edges and
 * four share_56dp items into three equal parts.
 */
package com.quarinex.kwmoduleshare.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.kwmoduleshare.R

class ShareChannelDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.left = parent.resources.getDimensionPixelOffset(R.dimen.share_22dp)
        }
        val itemCount = parent.adapter?.itemCount ?: 0
        // For example, with a 1080 px width, 66 px edges and 168 px items, each gap is
        // (1080-132-672)/3 = 92 px. The last item, or any item once there are more than four, gets
        // share_22dp instead.
        if (position != itemCount - 1 && itemCount <= 4) {
            outRect.right =
                (parent.resources.displayMetrics.widthPixels -
                        parent.resources.getDimensionPixelOffset(R.dimen.share_22dp) * 2 -
                        parent.resources.getDimensionPixelOffset(R.dimen.share_56dp) * 4) / 3
        } else {
            outRect.right = parent.resources.getDimensionPixelOffset(R.dimen.share_22dp)
        }

    }
}
