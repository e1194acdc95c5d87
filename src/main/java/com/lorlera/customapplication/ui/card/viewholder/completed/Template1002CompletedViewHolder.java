/*
 * Fills a completed-task card row from a TaskTemplate1002 item. This row has an image next to the
 * text. The constructor caches one ImageView and four TextViews. setData checks the item type,
 * starts an image load through GlideLoader, then writes the title, subtitle, valid time and finish
 * time. No click listener is set, and the same fields appear whatever the task state.
 */
package com.lorlera.customapplication.ui.card.viewholder.completed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.card.adapter.RKCardItemAdapter;
import com.lorlera.customapplication.ui.card.model.RKTaskTemplateModel.ITaskTemplate;
import com.lorlera.customapplication.ui.card.model.RKTaskTemplateModel.TaskTemplate1002;
import com.lorlera.customapplication.ui.card.viewholder.ICard;
import com.quarinex.component.glide.GlideLoader;

public class Template1002CompletedViewHolder extends RKCardItemAdapter.TemplateViewHolder {
    /**
     * Used for dimension lookups and passed to GlideLoader as the load context.
     */
    private Context context;

    private ImageView ivImage;

    private TextView tvTitle;

    private TextView tvSubtitle;

    private TextView tvValidDate;

    private TextView tvCompleteTime;

    public Template1002CompletedViewHolder(View itemView, String route, ICard listener) {
        super(itemView, route, listener);
        context = itemView.getContext();
        ivImage = itemView.findViewById(R.id.iv_image);
        tvTitle = itemView.findViewById(R.id.tv_title);
        // This layout has its own subtitle id, tv_subtitle_1002, instead of tv_subtitle.
        tvSubtitle = itemView.findViewById(R.id.tv_subtitle_1002);
        tvValidDate = itemView.findViewById(R.id.tv_valid_date);
        tvCompleteTime = itemView.findViewById(R.id.tv_complete_time);
    }

    @Override
    public void setData(ITaskTemplate data) {
        if (!(data instanceof TaskTemplate1002)) {
            return;
        }
        TaskTemplate1002 template = (TaskTemplate1002) data;
        if (template == null) {
            return;
        }
        // The dp_100 dimension is read as a pixel offset and passed as both the width and the
        // height, so the request is square. It is passed together with the ren_dan_default_image
        // drawable.
        GlideLoader.INSTANCE.displayAsBitmap(context, template.getMainImg(), ivImage,
                context.getResources().getDimensionPixelOffset(R.dimen.dp_100),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_100),
                0, R.drawable.ren_dan_default_image);
        tvTitle.setText(template.getMainTitleText());
        tvSubtitle.setText(template.getSubTitle1Text());
        tvValidDate.setText(template.getValidTime());
        tvCompleteTime.setText(template.getFinishTime());
    }
}
