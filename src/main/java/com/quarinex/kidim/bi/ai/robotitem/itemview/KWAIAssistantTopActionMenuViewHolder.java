/*
 * Shows one common-question action as a tappable title in the top menu. The holder is typed to
 * AiAction, so kwBindData receives it without a cast. A tap tags the action with source 200103 and
 * posts it on the Events bus for a subscriber to handle.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.ai.module.KWAIActionDetailResponse;

/**
 * 顶部常见问题 Item
 */
public class KWAIAssistantTopActionMenuViewHolder extends KWAIAssistantViewHolder<KWAIActionDetailResponse.AiAction> {
    private TextView mTvActionName;
    public KWAIAssistantTopActionMenuViewHolder(Context context, ViewGroup rootView) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_top_actionmenu_layout, rootView, false));
        if(itemView != null)
            mTvActionName = (TextView) itemView.findViewById(R.id.tv_im_assistant_action_name);
    }

    @Override
    public void kwBindData(final KWAIActionDetailResponse.AiAction data, int position) {
        // A null action leaves the previous title and click handler in place.
        if(data != null){
            mTvActionName.setText(data.getTitle());
            mTvActionName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.setAisource(200103);
                    Events.post(data);
                }
            });
        }
    }

}
