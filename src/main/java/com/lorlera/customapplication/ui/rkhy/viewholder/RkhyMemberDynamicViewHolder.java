/*
 * Binds a rotating ticker of member activity. setData accepts type-5 models, drops entries that
 * are null or have empty behaviour text, inflates one row per remaining entry into the
 * ViewFlipper, and restarts auto-flipping. Tapping the flipper opens the member dynamic H5 page
 * and posts a tracking click. A null or empty list hides the container.
 */
package com.lorlera.customapplication.ui.rkhy.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.Constants;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAdapter;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAssembleModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberDynamicsModel;
import com.quarinex.component.internal.KWInternal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RkhyMemberDynamicViewHolder extends RkhyChildConsultantAdapter.IChildConsultantViewHolder {
    private ViewFlipper viewFlipper;
    private Context mContext;
    private View flipView;

    public RkhyMemberDynamicViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        this.viewFlipper = itemView.findViewById(R.id.view_flipper);
        this.viewFlipper.setInAnimation(this.viewFlipper.getContext(), R.anim.activity_bobao_bottom_in);
        this.viewFlipper.setOutAnimation(this.viewFlipper.getContext(), R.anim.activity_bobao_top_out);
        flipView=itemView.findViewById(R.id.flip_container);
    }

    @Override
    protected void setData(RkhyChildConsultantAssembleModel.IChildConsultantModel model) {
        int modelType = model.getModelType();
        // Only models of type 5 are handled; for other types the views keep their previous state.
        if (modelType != 5) {
            return;
        }
        RkhyMemberDynamicsModel.DynamicsModel dynamicsModel = ((RkhyChildConsultantAssembleModel.DynamicsModel) model).getDynamicsModel();
        // This check runs before the filtering below, so a list whose entries are all removed
        // still shows the container, with an empty flipper.
        if (dynamicsModel == null || dynamicsModel.getList() == null || dynamicsModel.getList().isEmpty()) {
            flipView.setVisibility(View.GONE);
            return;
        }
        List<RkhyMemberDynamicsModel.Dynamics> list = dynamicsModel.getList();
        // Iterator.remove edits the model's own list, so later binds of the same model see the
        // filtered entries.
        for (Iterator<RkhyMemberDynamicsModel.Dynamics> iterator = list.iterator(); iterator.hasNext(); ) {
            RkhyMemberDynamicsModel.Dynamics dynamics = iterator.next();
            if (dynamics == null || TextUtils.isEmpty(dynamics.getBehaviorConent())) {
                iterator.remove();
            }
        }

        flipView.setVisibility(View.VISIBLE);
        // Each bind sets a new listener, replacing the previous one, and the flipper itself takes
        // the tap.
        viewFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RkhyIntercepterHelper.interrupt(mContext, Constants.PAGE_H5.MEMBER_DYNAMIC);
                Map<String, String> map = new HashMap<>(1);
                map.put("infotitle", "会员动态");
                KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("040101")
                        .setBlockId("20001").setPositionParam(map).postClickEvent();
            }
        });
        // Old rows are cleared first so that rebinding does not add the same entries again.
        viewFlipper.removeAllViews();

        for (RkhyMemberDynamicsModel.Dynamics dynamics : list) {
            View flipView = buildFlipView(dynamics);
            if (null != flipView) {
                viewFlipper.addView(flipView);
            }
        }
        // Stopping and then starting restarts the flip cycle from the new first child.
        if (viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping();
        }
        viewFlipper.startFlipping();

    }

    /**
     * Returns null only for a null entry. The name falls back to the baobabaoma string when empty.
     * The status text is beforeTime followed directly by the behaviour text with <h> and </h>
     * removed, so "<h>joined</h> today" reads "joined today".
     */
    private View buildFlipView(RkhyMemberDynamicsModel.Dynamics dynamics) {
        View contentView = null;
        if (dynamics != null) {
            contentView = LayoutInflater.from(viewFlipper.getContext()).inflate(R.layout.layout_consultant_flip_msg, null);
            TextView tvUserName = contentView.findViewById(R.id.tv_user_name);
            tvUserName.setText(TextUtils.isEmpty(dynamics.getNickName()) ? viewFlipper.getResources().getString(R.string.baobabaoma) : dynamics.getNickName());
            TextView tvStatus = contentView.findViewById(R.id.tv_status);
            tvStatus.setText(dynamics.getBeforeTime() + dynamics.getBehaviorConent().replaceAll("<h>", "").replaceAll("</h>", ""));


        }

        return contentView;
    }
}
