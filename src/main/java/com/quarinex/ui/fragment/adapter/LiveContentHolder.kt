/*
 * Holds the four views that a content row binds, looked up by id once for each holder so that
 * rebinding a row doesn't search its layout again.
 */
package com.quarinex.ui.fragment.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renlania.live.R

class LiveContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val rootView: View = itemView.findViewById(R.id.id_content_view)
    val title: TextView = itemView.findViewById(R.id.id_title)
    val content: TextView = itemView.findViewById(R.id.id_content)
    val state: TextView = itemView.findViewById(R.id.id_state)
}
