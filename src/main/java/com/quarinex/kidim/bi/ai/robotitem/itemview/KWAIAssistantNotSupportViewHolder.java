/*
 * Fallback holder that shows a fixed notice, saying the app version is too low to display the
 * message, in place of content it cannot render.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.kidim.R;

public class  KWAIAssistantNotSupportViewHolder extends KWAIAssistantViewHolder{

    private TextView aiNotSupportTv;

    public KWAIAssistantNotSupportViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.im_ai_not_support, parent, false));

        if (itemView != null) {
            aiNotSupportTv = itemView.findViewById(R.id.aiNotSupportTv);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {
        // Data and position are not read. Every bind writes the same text, and binding is skipped
        // if the TextView was not found.
        if (aiNotSupportTv != null){
            aiNotSupportTv.setText("[当前版本较低，无法展示此消息！]");
        }
    }
}
