/*
 * Recycler item that shows one AI action as a card with an image and a title. Binding accepts only
 * KWAIActionDetailResponse.AiAction data and ignores anything else. Tapping the card tags the
 * action with a source value and posts it on the event bus for a subscriber to handle. Cards after
 * the first get a left margin so consecutive cards are spaced apart.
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

public class KWAIAssistantActionMenuViewHolder extends KWAIAssistantViewHolder {

    private ImageView mSivActionImage;

    private TextView mTvActionName;

    private RelativeLayout mRlActionLayout;

    public KWAIAssistantActionMenuViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_action_card_layout, parent, false));
        // Views are looked up only when inflation produced an itemView; otherwise the fields stay
        // null.
        if (itemView != null) {
            mSivActionImage = itemView.findViewById(R.id.siv_kidim_assistant_action_img);
            mTvActionName = itemView.findViewById(R.id.tv_kidim_assistant_action_name);
            mRlActionLayout = itemView.findViewById(R.id.rl_kidim_assistant_action);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {
        if (itemView != null && data instanceof KWAIActionDetailResponse.AiAction) {
            final KWAIActionDetailResponse.AiAction aiAction = (KWAIActionDetailResponse.AiAction) data;
            if (mTvActionName != null) {
                mTvActionName.setText(aiAction.getTitle());
            }
            // Each bind installs a new listener, so a recycled holder posts the action it was last
            // bound to.
            mRlActionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (aiAction != null) {
                        // The source value is written onto the action object itself before
                        // posting, so subscribers read it from the event.
                        aiAction.setAisource(200103);
                        Events.post(aiAction);
                    }
                }
            });
            KWIMImageLoadUtils.displayImage(mSivActionImage, aiAction.getImage());
            //增加左边界
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRlActionLayout.getLayoutParams();
            if (layoutParams != null) {
                // Position 0 gets 0 and every later position gets 20 pixels, e.g. position 2 gives
                // leftMargin 20; assigning on every bind clears margins left by earlier binds, and
                // setLayoutParams makes the change take effect.
                layoutParams.leftMargin = (position > 0 ? 20 : 0);
                mRlActionLayout.setLayoutParams(layoutParams);
            }
        }
    }
}
