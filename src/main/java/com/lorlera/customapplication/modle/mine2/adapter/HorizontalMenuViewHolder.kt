/*
 * Row of the mine page that shows the menu list as a four-column grid; each bindView replaces the
 * grid adapter's items with the model's menuList.
 */
package com.lorlera.customapplication.modle.mine2.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.lorlera.customapplication.R
import com.lorlera.customapplication.modle.mine2.model.MineItemPlaceHolder
import com.lorlera.customapplication.modle.mine2.model.RKMineHorizontalMenuModel
import com.quarinex.materiallibrary.view.ExpandRVGridView

class HorizontalMenuViewHolder(val context: Context, itemView: View) : RKMineFragmentAdapter.ViewHolder(itemView) {

    /**
     * One adapter per holder, created once and reused across binds.
     */
    private val adp = HorizontalMenuAdapter()

    init {
        itemView.findViewById<ExpandRVGridView>(R.id.mine_menu_rv).apply {
            layoutManager = GridLayoutManager(this@HorizontalMenuViewHolder.context, 4)
        }
        itemView.findViewById<ExpandRVGridView>(R.id.mine_menu_rv).adapter = adp
    }

    override fun bindView(item: MineItemPlaceHolder) {
        super.bindView(item)
        (item as? RKMineHorizontalMenuModel)?.apply {
            // A null menuList clears the grid instead of keeping stale entries.
            val list = this.menuList ?: emptyList()
            adp.clear()
            adp.addItems(list)
            adp.notifyDataSetChanged()
        }
    }
}
