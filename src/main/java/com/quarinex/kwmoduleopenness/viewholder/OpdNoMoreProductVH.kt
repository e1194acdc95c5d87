/*
 * Row view holder whose bind sets no data and registers nothing.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View

class OpdNoMoreProductVH(itemView: View) : OpenProductDetailBaseVH(itemView) {
    fun bind() {
    }
}
