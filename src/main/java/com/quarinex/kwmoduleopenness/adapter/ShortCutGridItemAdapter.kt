/*
 * Shows a grid of shortcut cells, one per OpenHomeFunctionModel in items, each with a title and an
 * icon loaded through GlideLoader. The adapter inflates a GridViewHolder per cell and hands it its
 * model, and a tap on a cell passes that cell's position and model to the callback given to the
 * adapter.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.component.glide.GlideLoader
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeFunctionModel

class ShortCutGridItemAdapter(var items: List<OpenHomeFunctionModel>? = null, var callback: (Int, OpenHomeFunctionModel) -> Unit) : RecyclerView.Adapter<OpenViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        return GridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.open_item_shortcut_grid_cell, parent, false), callback)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no cells are created or bound.
        return items?.size?:0
    }

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        holder.bindView(position, items?.get(position))
    }

    class GridViewHolder(val view: View, var callback: (Int, OpenHomeFunctionModel) -> Unit) : OpenViewHolder(view) {

        private val tvTitle = view.findViewById<TextView>(R.id.open_tv_name)
        private val ivIcon = view.findViewById<ImageView>(R.id.open_iv_icon)
        private val dp32 = view.context.resources.getDimensionPixelOffset(R.dimen.open_32dp)
        override fun bindView(position: Int, data: Any?) {
            // Anything other than a model, including the null passed when items is null, is
            // skipped, so the cell keeps its earlier text, icon and click listener.
            if (data is OpenHomeFunctionModel) {
                tvTitle.text = data.title
                GlideLoader.displayWithGlide(view.context, data.icon, ivIcon, dp32, dp32, 0, R.color.open_F9F9F9)
                view.setOnClickListener { callback.invoke(position, data) }
            }
        }
    }

}
