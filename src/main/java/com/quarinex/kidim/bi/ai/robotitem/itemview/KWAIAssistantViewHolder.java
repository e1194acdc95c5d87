/*
 * Generic base for the assistant card holders; each subclass shown inflates its own layout, passes
 * it to the View constructor and implements kwBindData.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.base.adapter.RecyclerViewHolder;

public abstract class KWAIAssistantViewHolder<T> extends RecyclerViewHolder{

    public KWAIAssistantViewHolder(Context context, ViewGroup rootView) {
        super(context, null);
    }

    public KWAIAssistantViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public abstract void kwBindData(T t, int position);
}
