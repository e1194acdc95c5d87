/*
 * Holds one button of the more panel. bindView puts the button's icon above its label and
 * remembers the bound MoreButtonModel, and a click listener installed once reports that model's
 * type to the callback.
 */
package com.quarinex.live.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.live.R

class KwLiveMoreViewHolder(val view: View, val callback: ((Int)->Unit)? = null): RecyclerView.ViewHolder(view) {
    private val tvFunction: TextView = view.findViewById(R.id.live_tv_function)
    private var buttonModel: MoreButtonModel? = null

    init {
        view.setOnClickListener {
            // The model is read at click time, so a recycled holder reports its latest binding;
            // before the first bind a click does nothing.
            buttonModel?.let { callback?.invoke(it.type) }
        }
    }


    fun bindView(data: Any?) {
        if (data is MoreButtonModel) {
            val drawable: Drawable = view.context.resources.getDrawable(data.drawableTop)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tvFunction.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            tvFunction.text = view.context.getString(data.text)
            buttonModel = data
        }
    }
}
