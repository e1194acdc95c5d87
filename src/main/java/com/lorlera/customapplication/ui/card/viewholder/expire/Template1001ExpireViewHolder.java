/*
 * Fills an expired-task card row from a TaskTemplate1001 item, and the row's look depends on the
 * task state code. setData writes the shared title, subtitle and valid time, then takes one of
 * three branches. Code 3 shows the finish time and hides the button. Codes 4 and 5 hide the finish
 * time and show a button labelled with the template's main button text. In those two branches the
 * holder registers itself as the button's click listener and stores the bound template as the
 * button's tag, so the item travels with the view.
 */
package com.lorlera.customapplication.ui.card.viewholder.expire;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.card.adapter.RKCardItemAdapter;
import com.lorlera.customapplication.ui.card.model.RKTaskTemplateModel.ITaskTemplate;
import com.lorlera.customapplication.ui.card.model.RKTaskTemplateModel.TaskTemplate1001;
import com.lorlera.customapplication.ui.card.viewholder.ICard;

public class Template1001ExpireViewHolder extends RKCardItemAdapter.TemplateViewHolder {

    private Context context;

    private TextView tvTaskTitle;

    private TextView tvSubtitle;

    private TextView tvValidData;

    private TextView tvCompleteTimeTitle;

    private TextView tvCompleteTime;

    private ImageView ivTaskStatus;

    private TextView tvButton;

    /**
     * Reassigned on every setData call that passes the type check. It is the object placed in the
     * button tag.
     */
    private TaskTemplate1001 taskTemplate;

    public Template1001ExpireViewHolder(View itemView, String route, ICard listener) {
        super(itemView, route, listener);
        context = itemView.getContext();
        tvTaskTitle = itemView.findViewById(R.id.tv_task_title);
        tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        tvValidData = itemView.findViewById(R.id.tv_valid_date);
        tvCompleteTimeTitle = itemView.findViewById(R.id.tv_complete_time_title);
        tvCompleteTime = itemView.findViewById(R.id.tv_complete_time);
        ivTaskStatus = itemView.findViewById(R.id.iv_task_status);
        tvButton = itemView.findViewById(R.id.tv_button);
    }

    @Override
    public void setData(ITaskTemplate data) {
        if (!(data instanceof TaskTemplate1001)) {
            return;
        }
        taskTemplate = (TaskTemplate1001) data;
        if (taskTemplate == null) {
            return;
        }
        tvTaskTitle.setText(taskTemplate.getMainTitleText());
        tvSubtitle.setText(taskTemplate.getSubTitle1Text());
        tvValidData.setText(taskTemplate.getValidTime());
        // Each branch explicitly sets the title text, title color, completion-time visibility,
        // status icon and button visibility. A recycled row may still carry the values from an
        // earlier bind in another state, for example a hidden completion time left by code 4.
        if (taskTemplate.getTaskStateCode() == 3) {
            tvCompleteTimeTitle.setText(R.string.completed_time_title);
            tvCompleteTimeTitle.setTextColor(Color.BLACK);
            tvCompleteTime.setText(taskTemplate.getFinishTime());
            tvCompleteTime.setVisibility(View.VISIBLE);
            ivTaskStatus.setImageResource(R.drawable.card_task_completed_overdue);
            tvButton.setVisibility(View.GONE);
        } else if (taskTemplate.getTaskStateCode() == 4) {
            // Codes 4 and 5 differ only in the title string and its color resource. Both show the
            // task_expire icon and the button.
            tvCompleteTimeTitle.setText(R.string.task_uncomplete);
            tvCompleteTimeTitle.setTextColor(ContextCompat.getColor(context, R.color._FF3B30));
            tvCompleteTime.setVisibility(View.GONE);
            ivTaskStatus.setImageResource(R.drawable.task_expire);
            tvButton.setText(taskTemplate.getMainBtnText());
            tvButton.setVisibility(View.VISIBLE);
            // The listener and tag are set again on every bind. A row reused from item A for item
            // B therefore carries B's template as the tag, not A's.
            tvButton.setOnClickListener(this);
            tvButton.setTag(taskTemplate);
        } else if (taskTemplate.getTaskStateCode() == 5) {
            tvCompleteTimeTitle.setText(R.string.task_wait_get);
            tvCompleteTimeTitle.setTextColor(ContextCompat.getColor(context, R.color._F5A623));
            tvCompleteTime.setVisibility(View.GONE);
            ivTaskStatus.setImageResource(R.drawable.task_expire);
            tvButton.setText(taskTemplate.getMainBtnText());
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setOnClickListener(this);
            tvButton.setTag(taskTemplate);
        }
    }
}
