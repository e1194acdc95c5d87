/*
 * Flattens grouped play models into one list of content entries and binds each entry to a row
 * showing its name and formatted duration. One selected index drives the highlighting: rows at or
 * after it are marked selected, and only the row at that index shows the state view. Both update
 * methods rebind every row through notifyDataSetChanged.
 */
package com.quarinex.ui.fragment.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.model.LivePlayAdapterModel
import com.quarinex.model.ServerConfigContent
import com.quarinex.util.LiveTimeUtil
import com.renlania.live.R

class LiveContentAdapter : RecyclerView.Adapter<LiveContentHolder>() {

    /**
     * Holds the entries of all groups in order with group boundaries dropped, so a position
     * indexes across the groups.
     */
    private val list: ArrayList<ServerConfigContent> = ArrayList()
    /**
     * Starts at 0, so before any update every row is selected and the first row shows its state.
     */
    private var selectPosition: Int = 0

    @SuppressLint("NotifyDataSetChanged")
    fun updateContent(list: List<LivePlayAdapterModel>) {
        // Clearing first makes each call replace the contents rather than append to them.
        this.list.clear()
        for (model in list) {
            this.list.addAll(model.list)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveContentHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_main_live_content_item_view, parent, false)
        return LiveContentHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: LiveContentHolder, position: Int) {
        val data = list[position]
        // Example: with selectPosition 2, rows 2 and later are selected and rows 0 and 1 are not.
        holder.rootView.isSelected = position >= selectPosition
        // A null config sets null text, which TextView shows as empty.
        holder.title.text = data.config?.name
        val second: Int = data.audioTime
        holder.content.text = LiveTimeUtil.formatMinuteSecondStr(second)
        holder.state.visibility = if (position == selectPosition) View.VISIBLE else View.GONE
    }
}
