/*
 * Fills an unfinished-task card row from a TaskTemplate1001 item. setData writes the title,
 * subtitle, status text, valid time and button label. It wires the button to this holder with the
 * template as the tag, builds a finished-to-total ratio line, and then tints the status text by
 * state code. The ratio is the only formatted value: the task_complete_ratio string pattern is
 * filled with the two counts, and a color span is applied over its leading characters.
 */
package com.lorlera.customapplication.ui.card.viewholder.uncomplete;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.card.adapter.RKCardItemAdapter;
import com.lorlera.customapplication.ui.card.model.RKTaskTemplateModel.ITaskTemplate;
import com.lorlera.customapplication.ui.card.model.RKTaskTemplateModel.TaskTemplate1001;
import com.lorlera.customapplication.ui.card.viewholder.ICard;

public class Template1001UncompleteViewHolder extends RKCardItemAdapter.TemplateViewHolder {

    private Context context;

    private TextView tvTaskTitle;

    private TextView tvSubtitle;

    private TextView tvStatus;

    private TextView tvTaskCountRatio;

    private TextView tvValidData;

    private TextView tvButton;

    /**
     * Reassigned on each bind that passes the type check. It is the object stored as the button
     * tag.
     */
    private TaskTemplate1001 taskTemplate;

    public Template1001UncompleteViewHolder(View itemView, String route, ICard listener) {
        super(itemView, route, listener);
        context = itemView.getContext();
        tvTaskTitle = itemView.findViewById(R.id.tv_task_title);
        tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        tvStatus = itemView.findViewById(R.id.tv_status);
        tvTaskCountRatio = itemView.findViewById(R.id.tv_task_count_ratio);
        tvValidData = itemView.findViewById(R.id.tv_valid_date);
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
        tvStatus.setText(taskTemplate.getTaskStatus());
        tvValidData.setText(taskTemplate.getValidTime());
        tvButton.setText(taskTemplate.getMainBtnText());
        // The listener and tag are set on every bind, so a reused row's button always refers to
        // the current item rather than an earlier one.
        tvButton.setOnClickListener(this);
        tvButton.setTag(taskTemplate);
        // The ratio is written only when the total is positive; otherwise tvTaskCountRatio is
        // cleared.
        if (taskTemplate.getTaskDetailTotalCount() > 0) {
            // String.format fills the task_complete_ratio pattern with the finish count and then
            // the total count. The span runs from 0 to the length of String.valueOf(finishCount).
            // For example, finish 12 and total 20 give a span over indexes 0 to 2. That covers
            // exactly the finish count only when the pattern begins with it.
            SpannableString spannableString = new SpannableString(
                    String.format(context.getString(R.string.task_complete_ratio),
                            taskTemplate.getTaskDetailFinishCount(), taskTemplate.getTaskDetailTotalCount()));
            //开头的已完成数设置为黑色
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, android.R.color.black)),
                    0,
                    String.valueOf(taskTemplate.getTaskDetailFinishCount()).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTaskCountRatio.setText(spannableString);
        } else {
            // Clearing the text keeps a reused row from showing the previous item's ratio when
            // this item's total is zero or negative.
            tvTaskCountRatio.setText("");
        }

        // Only codes 0 and 1 set a status color here, each from its own color resource.
        if (taskTemplate.getTaskStateCode() == 0) {
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color._F5A623));
        } else if (taskTemplate.getTaskStateCode() == 1) {
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color._FF397E));
        }
    }
}
