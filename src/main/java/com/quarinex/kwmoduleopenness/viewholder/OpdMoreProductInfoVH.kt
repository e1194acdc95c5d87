/*
 * Row view holder that binds no data; a tap anywhere on the row calls the listener's
 * more-detail-info callback.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View
import com.quarinex.kwmoduleopenness.util.OpdClickListener

class OpdMoreProductInfoVH(itemView: View, opdClickListener: OpdClickListener) :
    OpenProductDetailBaseVH(itemView) {

    init {
        itemView.setOnClickListener {
            opdClickListener.clickMoreDetailInfo()
        }
    }

    fun bind() {
    }
}
