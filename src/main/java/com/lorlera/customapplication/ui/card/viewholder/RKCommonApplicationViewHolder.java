/*
 * Shows a grid of shortcut entries plus an "all functions" button. setData clears the
 * FlexboxLayout and inflates one entry for each non-null menu item. Each entry is a quarter of the
 * usable width and has an icon, a name and a tap handler that opens the item's link and posts a
 * tracking event. The button opens RKCommonApplicationActivity and posts its own tracking event.
 */
package com.lorlera.customapplication.ui.card.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.ui.card.RKCommonApplicationActivity;
import com.lorlera.customapplication.ui.card.adapter.RKCardAdapter;
import com.lorlera.customapplication.ui.card.model.RKAssembleCardModel;
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKHomeMenuModel;
import com.lorlera.customapplication.util.DeviceUtil;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RKCommonApplicationViewHolder extends RKCardAdapter.RKCardViewHolder {
    private Context context;
    private LayoutInflater inflater;
    private FlexboxLayout fblCommonEnters;
    /**
     * Usable row width in pixels: the screen width minus the _32dp dimension, computed once in the
     * constructor. For example, with a 1080 px screen and a dimension of 96 px, width is 984 and
     * each entry gets 246 px.
     */
    private int width;
    public RKCommonApplicationViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(itemView.getContext());
        width = DeviceUtil.getScreenWidth()
                - context.getResources().getDimensionPixelOffset(R.dimen._32dp);

        fblCommonEnters = itemView.findViewById(R.id.fbl_common_enters);
        // The "all" button starts RKCommonApplicationActivity before posting its tracking event.
        itemView.findViewById(R.id.tv_all_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,RKCommonApplicationActivity.class));
                Map<String, String> map = new HashMap<>(1);
                map.put("infotitle", "全部功能");
                KWInternal.getInstance()
                        .getModuleTracker()
                        .beginTracker().setBizType("006")
                        .setPageId("030101")
                        .setBlockId("20001")
                        .setPositionParam(map)
                        .postClickEvent();
            }
        });
    }

    @Override
    protected void setData(IAssembleModel model) {
        // Other model types are ignored, so the cast below only sees common-application models.
        if (model.getType() != RKAssembleCardModel.TYPE_COMMON_APPLICATION) {
            return;
        }

        RKAssembleCardModel.CommonApplication commonApplication = (RKAssembleCardModel.CommonApplication)model;
        commonApplication.setRefresh(false);
        // Every old entry is removed first so that rebinding does not stack duplicates. A null or
        // empty list leaves the grid empty.
        fblCommonEnters.removeAllViews();

        List<RKHomeMenuModel.Item> items = commonApplication.getItems();
        if (items != null && !items.isEmpty()) {
            for(RKHomeMenuModel.Item item : items) {
                // Null items are skipped, and the remaining items keep their list order.
                if (item == null) {
                    continue;
                }
                createTextView(item);
            }
        }
    }

    private void createTextView(final RKHomeMenuModel.Item item) {
        // The view is inflated with no parent, so it gets no layout params from a parent. The next
        // line sets them explicitly.
        final View view = inflater.inflate(R.layout.ren_dan_fast_enter_item,null);
        // Each entry is width / 4 wide, so four entries fit across the usable width.
        view.setLayoutParams(new ViewGroup.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        fblCommonEnters.addView(view);
        ImageView ivIcon = view.findViewById(R.id.iv_image);
        TextView tvTitle = view.findViewById(R.id.tv_name);
        // The icon is loaded with the dp_40 dimension passed for both width and height.
        GlideLoader.INSTANCE.displayAsBitmap(
                context,
                item.getImageUrl(),
                ivIcon,
                context.getResources().getDimensionPixelOffset(R.dimen.dp_40),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_40)
                );
        // The name is set only when the layout contains the title view.
        if (tvTitle != null) {
            tvTitle.setText(item.getName());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's link is handed to RkhyIntercepterHelper, and then a click event is
                // posted with the item's name as "infotitle".
                RkhyIntercepterHelper.interrupt(context, item.getLink());

                Map<String, String> map = new HashMap<>(1);
                map.put("infotitle", item.getName());
                KWInternal.getInstance()
                        .getModuleTracker()
                        .beginTracker().setBizType("006")
                        .setPageId("030101")
                        .setBlockId("20001")
                        .setPositionParam(map)
                        .postClickEvent();
            }
        });
    }
}
