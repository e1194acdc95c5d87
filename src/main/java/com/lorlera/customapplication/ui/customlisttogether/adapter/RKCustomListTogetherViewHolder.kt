/*
 * Base holder for the product detail rows; the detail adapter binds each row by passing its model
 * to setData.
 */
package com.lorlera.customapplication.ui.customlisttogether.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel

abstract class RKCustomListTogetherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun setData(model: IAssembleModel)
}
