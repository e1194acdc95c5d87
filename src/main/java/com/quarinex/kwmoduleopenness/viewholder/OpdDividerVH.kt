/*
 * Shows a fixed divider row; bind does nothing, so only its layout appears.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View

class OpdDividerVH(itemView: View) : OpenProductDetailBaseVH(itemView) {
    fun bind() {
    }
}
