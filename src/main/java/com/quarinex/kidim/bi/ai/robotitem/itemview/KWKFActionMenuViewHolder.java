/*
 * Binds one common-question action into a card with an image and a title. kwBindData returns early
 * when the item view is missing or the item is not an AiAction. Otherwise it sets the title and
 * loads the image. A click then tags the action with source 200103 and posts it on the Events bus,
 * the same signal the top-menu holder sends.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.bi.ai.module.KWAIActionDetailResponse;

/**
 * 常见问题 Item
 */

public class KWKFActionMenuViewHolder extends KWAIAssistantViewHolder {
    private RelativeLayout mRlActionLayout;
    private ImageView mSivActionImage;
    private TextView mTvActionName;

    public KWKFActionMenuViewHolder(Context context, ViewGroup rootView) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_kf_action_card_layout, rootView, false));

        if(itemView != null){
            mSivActionImage = (ImageView) itemView.findViewById(R.id.siv_kidim_assistant_action_img);
            mTvActionName = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_action_name);
            mRlActionLayout = (RelativeLayout) itemView.findViewById(R.id.rl_kidim_assistant_action);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {
        if (itemView == null || !(data instanceof KWAIActionDetailResponse.AiAction)){
            return;
        }
        final KWAIActionDetailResponse.AiAction aiAction = (KWAIActionDetailResponse.AiAction) data;
        if(mTvActionName != null){
            mTvActionName.setText(aiAction.getTitle());
        }

        mRlActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(aiAction != null){
                    aiAction.setAisource(200103);
                    Events.post(aiAction);
                }
            }
        });
        KWIMImageLoadUtils.displayImage(mSivActionImage,aiAction.getImage());

        // Later items get a left margin of 20 and the first gets 0, so a recycled holder moved to
        // position 0 drops the spacing. The cast expects the card to be laid out directly by the
        // RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mRlActionLayout.getLayoutParams();
        if(params != null){
            params.leftMargin = position > 0 ? 20 : 0;
            mRlActionLayout.setLayoutParams(params);
        }
    }
}
