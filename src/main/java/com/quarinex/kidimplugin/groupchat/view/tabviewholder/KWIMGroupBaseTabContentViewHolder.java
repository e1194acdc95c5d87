/*
 * Base for the tab content view holders: each subclass supplies its row view and fills it from one
 * item of type T in kwBindsView.
 */
package com.quarinex.kidimplugin.groupchat.view.tabviewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class KWIMGroupBaseTabContentViewHolder<T> extends RecyclerView.ViewHolder {

    public KWIMGroupBaseTabContentViewHolder(View itemView) {
        super(itemView);
    }

    public KWIMGroupBaseTabContentViewHolder(ViewGroup parent){
        super(parent);
    }

    public abstract void kwBindsView(T data);

}
