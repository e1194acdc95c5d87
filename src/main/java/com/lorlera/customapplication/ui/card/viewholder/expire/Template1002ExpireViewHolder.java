/*
 * Fills an expired-task card row from a TaskTemplate1002 item: an image plus text whose layout
 * depends on the task state code. setData checks the type, starts the image load through
 * GlideLoader, and writes the title, subtitle and valid time. It then branches on the code. Code 3
 * shows the finish time and the completed-overdue icon and hides the button. Codes 4 and 5 hide
 * the finish time, show the task_expire icon, and show a button labelled with the main button
 * text. For those two codes the holder becomes the button's click listener and tags the button
 * with the bound template.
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
import com.lorlera.customapplication.ui.card.model.RKTaskTemplateModel.TaskTemplate1002;
import com.lorlera.customapplication.ui.card.viewholder.ICard;
import com.quarinex.component.glide.GlideLoader;

public class Template1002ExpireViewHolder extends RKCardItemAdapter.TemplateViewHolder {
    /**
     * Needed for resource lookups, color resolution through ContextCompat, and as the GlideLoader
     * context.
     */
    private Context context;

    private ImageView ivImage;

    private TextView tvTitle;

    private TextView tvSubtitle;

    private TextView tvValidDate;

    private TextView tvCompleteTimeTitle;

    private TextView tvCompleteTime;

    private ImageView ivTaskStatus;

    private TextView tvButton;

    /**
     * Replaced on each successful setData call. The same instance is set as the button tag for
     * codes 4 and 5.
     */
    private TaskTemplate1002 taskTemplate;

    public Template1002ExpireViewHolder(View itemView, String route, ICard listener) {
        super(itemView, route, listener);
        context = itemView.getContext();
        ivImage = itemView.findViewById(R.id.iv_image);
        tvTitle = itemView.findViewById(R.id.tv_title);
        // The subtitle id is specific to this layout, tv_subtitle_1002, unlike tv_subtitle in the
        // 1001 rows.
        tvSubtitle = itemView.findViewById(R.id.tv_subtitle_1002);
        tvValidDate = itemView.findViewById(R.id.tv_valid_date);
        tvCompleteTimeTitle = itemView.findViewById(R.id.tv_complete_time_title);
        tvCompleteTime = itemView.findViewById(R.id.tv_complete_time);
        ivTaskStatus = itemView.findViewById(R.id.iv_task_status);
        tvButton = itemView.findViewById(R.id.tv_button);
    }

    @Override
    public void setData(ITaskTemplate data) {
        if (!(data instanceof TaskTemplate1002)) {
            return;
        }
        taskTemplate = (TaskTemplate1002) data;
        if (taskTemplate == null) {
            return;
        }
        // The image size is the dp_100 dimension in pixels, used for both width and height. The
        // ren_dan_default_image drawable is passed as the final argument.
        GlideLoader.INSTANCE.displayAsBitmap(context, taskTemplate.getMainImg(), ivImage,
                context.getResources().getDimensionPixelOffset(R.dimen.dp_100),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_100),
                0, R.drawable.ren_dan_default_image);
        tvTitle.setText(taskTemplate.getMainTitleText());
        tvSubtitle.setText(taskTemplate.getSubTitle1Text());
        tvValidDate.setText(taskTemplate.getValidTime());
        // Visibility and color are set in every branch because RecyclerView rows are reused. A row
        // last bound with code 5, which hid the completion time, must show it again when rebound
        // with code 3.
        if (taskTemplate.getTaskStateCode() == 3) {
            tvCompleteTimeTitle.setText(R.string.completed_time_title);
            tvCompleteTimeTitle.setTextColor(Color.BLACK);
            tvCompleteTime.setText(taskTemplate.getFinishTime());
            tvCompleteTime.setVisibility(View.VISIBLE);
            ivTaskStatus.setImageResource(R.drawable.card_task_completed_overdue);
            tvButton.setVisibility(View.GONE);
        } else if (taskTemplate.getTaskStateCode() == 4) {
            // Codes 4 and 5 share the icon and button handling. Only the title string resource and
            // its color resource differ.
            tvCompleteTimeTitle.setText(R.string.task_uncomplete);
            tvCompleteTimeTitle.setTextColor(ContextCompat.getColor(context, R.color._FF3B30));
            tvCompleteTime.setVisibility(View.GONE);
            ivTaskStatus.setImageResource(R.drawable.task_expire);
            tvButton.setText(taskTemplate.getMainBtnText());
            tvButton.setVisibility(View.VISIBLE);
            // Passing this as the listener requires the holder's class hierarchy to implement
            // View.OnClickListener. The tag lets the clicked view carry the item it was bound to.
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
