/*
 * Shows a list of question titles in a RecyclerView and acts on a tapped row. The caller passes
 * the list in through setDatas, which triggers a full rebind. Each bind gives the row holder its
 * question and whether it is the last row, and the holder then sets the title, the divider
 * visibility and a click handler. A click records a tracking event. It then opens the question's
 * link through the router or, when there is no link, posts a text message body built from the
 * title.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview.factory;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.bi.ai.module.KWAIActionDetailResponse;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.router.util.TextUtils;

import java.util.List;

public class HotProblemAdapter extends RecyclerView.Adapter<HotProblemAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. It is null until setDatas runs, and getItemCount treats null
     * as zero rows.
     */
    List<KWAIActionDetailResponse.HotQuestion.QuestionObj> mQuestions;
    private Context mContext;

    public HotProblemAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_hot_problem_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mQuestions is non-null here because getItemCount returned more than zero. With 3 items,
        // only position 2 gets isLast true, so only that row hides its divider.
        holder.bindData(mContext, position == getItemCount() - 1,
                mQuestions.get(position));
    }

    @Override
    public int getItemCount() {
        return mQuestions == null ? 0 : mQuestions.size();
    }

    public void setDatas(List<KWAIActionDetailResponse.HotQuestion.QuestionObj> questions) {
        // Passing null empties the view, since getItemCount then returns 0.
        mQuestions = questions;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv;
        View itemLine;
        public ViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.item_tv);
            itemLine = itemView.findViewById(R.id.itemLine);
        }

        public void bindData(Context context, boolean isLast,
                final KWAIActionDetailResponse.HotQuestion.QuestionObj questionObj) {
            mTv.setText(questionObj.getTitle());
            // INVISIBLE rather than GONE, so the divider still takes up its space on the last row.
            if(isLast){
                itemLine.setVisibility(View.INVISIBLE);
            } else{
                itemLine.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind, so a recycled row never acts on the question it
            // showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing when the adapter was built with a non-Activity context,
                    // because the router call takes the context cast to Activity.
                    if(context instanceof Activity) {
                        KWIMStatisTracker.kwimClick("1589968191581", "1589968768601", null);
                        // A non-empty link takes priority; the title is only sent as a chat
                        // message when the link is empty.
                        if(!TextUtils.isEmpty(questionObj.getClicklink())) {
                            KWIMRouter.kwOpenRouter((Activity)context, questionObj.getClicklink());
                        } else {
                            Events.post(ChatMsgBuilder.buildTextMsgBody(questionObj.getTitle()));
                        }
                    }
                }
            });
        }
    }

}
