/*
 * Adapter for the horizontal menu grid: each row gets a HorizontalMenuVH built from the menu item
 * layout, then binds the item at its position.
 */
package com.lorlera.customapplication.modle.mine2.adapter

import android.view.ViewGroup

import com.lorlera.customapplication.R
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.exts.kwInflate

class HorizontalMenuAdapter : ItemAdapter<ItemPlaceHolder>(){

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ViewHolder {
        return HorizontalMenuVH(parent.kwInflate(R.layout.mine_horizontal_menu_item))
    }

    /**
     * Holders of any other type are skipped, so nothing is bound for them.
     */
    override fun onBindViewHolder(position: Int, holder: ViewHolder?) {
        (holder as? HorizontalMenuVH)?.bind(getItem(position))
    }
}
