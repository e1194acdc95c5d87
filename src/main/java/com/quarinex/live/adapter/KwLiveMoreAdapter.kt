/*
 * Backs a panel of fixed action buttons. The button set is built once in init from the anchor
 * flag, and each bound holder reports its button's type code through the shared callback. The list
 * never changes after construction, so getItemCount stays constant.
 */
package com.quarinex.live.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.live.R

class KwLiveMoreAdapter(isAnchor: Boolean?, val callback: ((Int) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val buttonModels:MutableList<MoreButtonModel> = mutableListOf()
    init {
        // Only true selects the anchor set; false and null both get the two-button viewer set,
        // share (2) and shutup manager (4). The order of the adds is the display order, so the
        // anchor sees types 1, 4, 2, 3, 5.
        if(isAnchor==true){
            buttonModels.add(MoreButtonModel(R.string.live_text_makeup,R.drawable.live_icon_makeup,1))
            buttonModels.add(MoreButtonModel(R.string.live_text_shutup_manager,R.drawable.live_icon_shut_up,4))
            buttonModels.add(MoreButtonModel(R.string.live_text_share,R.drawable.live_icon_share,2))
            buttonModels.add(MoreButtonModel(R.string.live_text_camera,R.drawable.live_icon_camera,3))
            buttonModels.add(MoreButtonModel(R.string.live_text_quality,R.drawable.live_icon_quality,5))
        }else{
            buttonModels.add(MoreButtonModel(R.string.live_text_share,R.drawable.live_icon_share,2))
            buttonModels.add(MoreButtonModel(R.string.live_text_shutup_manager,R.drawable.live_icon_shut_up,4))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.live_item_more, parent, false)
        return KwLiveMoreViewHolder(itemView,callback)
    }
    override fun getItemCount(): Int {
        return buttonModels.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is KwLiveMoreViewHolder){
            holder.bindView(buttonModels[position])
        }
    }
    
}
