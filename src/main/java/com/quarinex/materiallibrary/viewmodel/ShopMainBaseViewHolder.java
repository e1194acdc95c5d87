/*
 * Base row holder for items that show an ItemMaterialPostBean. bind is empty here and draws
 * nothing unless a subclass overrides it.
 */
package com.quarinex.materiallibrary.viewmodel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.materiallibrary.model.ItemMaterialPostBean;

public class ShopMainBaseViewHolder extends RecyclerView.ViewHolder {
    public ShopMainBaseViewHolder(View itemView) {
        super(itemView);
    }
    public void bind(ItemMaterialPostBean material){}
}
