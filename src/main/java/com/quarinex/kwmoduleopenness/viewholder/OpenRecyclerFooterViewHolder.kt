/*
 * Shows the list footer's state: loading text while more pages remain, otherwise a no-more image,
 * with only one of them visible.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenRecyclerFooterModel

class OpenRecyclerFooterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bindView(position: Int, data: Any?) {
        // Data of any other type leaves both views as they were, so a recycled holder keeps its
        // old state.
        if (data is OpenRecyclerFooterModel) {
            view.findViewById<TypeFaceTextView>(R.id.open_tv_footer_loading).visibility =
                if (data.next) View.VISIBLE else View.GONE
            view.findViewById<ImageView>(R.id.open_iv_footer_no_more).visibility =
                if (data.next) View.GONE else View.VISIBLE
        }
    }
}
