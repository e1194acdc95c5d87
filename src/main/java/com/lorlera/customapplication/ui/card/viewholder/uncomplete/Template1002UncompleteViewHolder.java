/*
 * Fills an unfinished-task card row from a TaskTemplate1002 item: an image, title, subtitle,
 * status, valid time and an action button. setData checks the type, starts the image load through
 * GlideLoader, writes the texts, and registers the holder as the button's click listener with the
 * template as its tag. Last, it colors the status text for state codes 0 and 1. Unlike the 1001
 * unfinished row, it shows no ratio of finished to total tasks.
 */
package com.lorlera.customapplication.ui.card.viewholder.uncomplete;

import android.content.Context;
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

public class Template1002UncompleteViewHolder extends RKCardItemAdapter.TemplateViewHolder {

    /**
     * Used for dimension and color lookups and as the GlideLoader context.
     */
    private Context context;

    private ImageView ivImage;

    private TextView tvTitle;

    private TextView tvSubtitle;

    private TextView tvStatus;

    private TextView tvValidData;

    private TextView tvButton;

    private TaskTemplate1002 taskTemplate;

    public Template1002UncompleteViewHolder(View itemView, String route, ICard listener) {
        super(itemView, route, listener);
        context = itemView.getContext();
        ivImage = itemView.findViewById(R.id.iv_image);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvSubtitle = itemView.findViewById(R.id.tv_subtitle_1002);
        tvStatus = itemView.findViewById(R.id.tv_status);
        // In this layout the valid time goes into the view with id tv_time, not tv_valid_date as
        // in the other rows.
        tvValidData = itemView.findViewById(R.id.tv_time);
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
        // Width and height both come from the dp_100 dimension in pixels. The
        // ren_dan_default_image drawable is passed last.
        GlideLoader.INSTANCE.displayAsBitmap(context, taskTemplate.getMainImg(), ivImage,
                context.getResources().getDimensionPixelOffset(R.dimen.dp_100),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_100),
                0, R.drawable.ren_dan_default_image);
        tvTitle.setText(taskTemplate.getMainTitleText());
        tvSubtitle.setText(taskTemplate.getSubTitle1Text());
        tvStatus.setText(taskTemplate.getTaskStatus());
        tvValidData.setText(taskTemplate.getValidTime());
        tvButton.setText(taskTemplate.getMainBtnText());
        // Requires the holder's class hierarchy to implement View.OnClickListener. The tag carries
        // the current template so the clicked view is tied to the item from this bind.
        tvButton.setOnClickListener(this);
        tvButton.setTag(taskTemplate);

        // Code 0 and code 1 each pick their own color resource for the status text.
        if (taskTemplate.getTaskStateCode() == 0) {
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color._F5A623));
        } else if (taskTemplate.getTaskStateCode() == 1) {
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color._FF397E));
        }
    }
}
