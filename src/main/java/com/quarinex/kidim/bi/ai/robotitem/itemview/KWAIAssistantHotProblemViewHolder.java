/*
 * Shows a hot-questions block: an icon plus a vertical list of questions driven by a nested
 * RecyclerView and its adapter. The constructor builds the adapter and layout manager once per
 * holder. Each bind only hands the adapter the new question list and loads the icon.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.bi.ai.module.KWAIActionDetailResponse;
import com.quarinex.kidim.bi.ai.robotitem.itemview.factory.HotProblemAdapter;

public class KWAIAssistantHotProblemViewHolder extends KWAIAssistantViewHolder<KWAIActionDetailResponse.HotQuestion> {

    private RecyclerView hot_problem_recycler_view;
    private ImageView problemIconIv;
    private HotProblemAdapter hotProblemAdapter;

    public KWAIAssistantHotProblemViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.im_hot_requstion_layout, parent, false));
        if (itemView != null) {
            hot_problem_recycler_view = itemView.findViewById(R.id.hot_problem_recycler_view);
            problemIconIv = itemView.findViewById(R.id.problemIconIv);
            // Created once per holder, so rebinding reuses the same adapter instead of rebuilding
            // the nested list.
            hotProblemAdapter = new HotProblemAdapter(context);
            hot_problem_recycler_view.setAdapter(hotProblemAdapter);
            hot_problem_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void kwBindData(KWAIActionDetailResponse.HotQuestion data, int position) {
        // A null HotQuestion skips both the list update and the icon load.
        if( data != null ) {
            hotProblemAdapter.setDatas(data.getQuestions());
            KWIMImageLoadUtils.displayImage(problemIconIv,data.getIcon());
        }
    }
}
