/*
 * Shared base holder type for product-detail rows; it adds no behavior.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.view.View
import com.quarinex.component.base.ItemAdapter

open class OpenProductDetailBaseVH(itemView: View) : ItemAdapter.ViewHolder(itemView)
