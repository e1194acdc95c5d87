/*
 * Fills a completed-task card row from a TaskTemplate1001 item. The constructor looks up four
 * TextViews once. setData overrides the base TemplateViewHolder hook and copies the title,
 * subtitle, valid time and finish time into those views. It registers no click listener and does
 * not branch on task state.
 */
package com.lorlera.customapplication.ui.card.viewholder.completed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.card.adapter.RKCardItemAdapter;
import com.lorlera.customapplication.ui.card.model.RKTaskTemplateModel.ITaskTemplate;
import com.lorlera.customapplication.ui.card.model.RKTaskTemplateModel.TaskTemplate1001;
import com.lorlera.customapplication.ui.card.viewholder.ICard;

public class Template1001CompletedViewHolder extends RKCardItemAdapter.TemplateViewHolder {

    private Context context;

    private TextView tvTaskTitle;

    private TextView tvSubtitle;

    private TextView tvValidData;

    private TextView tvCompletedTime;

    /**
     * The inflated layout must contain all four ids. findViewById returns null for a missing id,
     * and setData would then fail on setText.
     */
    public Template1001CompletedViewHolder(View itemView, String route, ICard listener) {
        super(itemView, route, listener);
        context = itemView.getContext();
        tvTaskTitle = itemView.findViewById(R.id.tv_task_title);
        tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        tvValidData = itemView.findViewById(R.id.tv_valid_date);
        tvCompletedTime = itemView.findViewById(R.id.tv_complete_time);
    }

    @Override
    public void setData(ITaskTemplate data) {
        // instanceof is false for null as well, so a null item or another template type returns
        // before any view is changed.
        if (!(data instanceof TaskTemplate1001)) {
            return;
        }
        TaskTemplate1001 template = (TaskTemplate1001) data;
        tvTaskTitle.setText(template.getMainTitleText());
        tvSubtitle.setText(template.getSubTitle1Text());
        tvValidData.setText(template.getValidTime());
        tvCompletedTime.setText(template.getFinishTime());
    }
}
