/*
 * Declares a RecyclerView adapter base whose subclasses return each position's data object.
 */
package com.quarinex.kwmoduleopenness.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class OpenBaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun getItem(position: Int): Any?
}
