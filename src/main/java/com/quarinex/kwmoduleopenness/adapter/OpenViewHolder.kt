/*
 * Base for this module's RecyclerView holders; adapters bind through bindView(position, data).
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class OpenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  abstract fun bindView(position: Int = 0, data: Any? = null)
}
