/*
 * Row view holder that binds no data and handles no taps.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View

class OpdMoreSimilarProductVH(itemView: View) : OpenProductDetailBaseVH(itemView) {
    fun bind() {
    }
}
