/*
 * Draws one row of the mine page, holding up to two side-by-side entries, and opens an entry's
 * link when it is tapped. Each entry's link is kept as the tag of its layout. onClick reads that
 * tag back, puts the user id in place of the uidParam placeholder and hands the result to
 * RkhyIntercepterHelper along with the context as an Activity.
 */
package com.lorlera.customapplication.modle.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.mine.model.MineInfoResponse;
import com.lorlera.customapplication.modle.mine.vdm.MineItemObj;
import com.lorlera.customapplication.modle.monitor.bean.MineObj;
import com.lorlera.customapplication.modle.rkhy.view.FillMineDataView;
import com.lorlera.customapplication.util.ImageLoaderUtil;

import java.util.List;

public class MineItemViewHolder extends FillMineDataView implements View.OnClickListener {
    /**
     * Views ending in 1 belong to the left entry and those ending in 2 to the right. tvSpace marks
     * the head of a section, and middleLineTv divides the two entries.
     */
    public TextView tv1, tv2;
    public TextView middleLineTv, tvSpace;
    public RelativeLayout leftRL, rightRL;
    public ImageView iv1, iv2;
    public TextView describeTv1, describeTv2;//描述

    /**
     * This context must be an Activity, since onClick casts it without checking.
     */
    Context mContext;

    public MineItemViewHolder(View itemView, Context context) {
        super(itemView);

        tv1 = itemView.findViewById(R.id.tv1);
        tv2 = itemView.findViewById(R.id.tv2);

        iv1 = itemView.findViewById(R.id.iv1);
        iv2 = itemView.findViewById(R.id.iv2);

        describeTv1 = itemView.findViewById(R.id.describeTv1);
        describeTv2 = itemView.findViewById(R.id.describeTv2);


        tvSpace = itemView.findViewById(R.id.TvSpace);
        middleLineTv = itemView.findViewById(R.id.middleLineTv);
        leftRL = itemView.findViewById(R.id.leftRL);
        rightRL = itemView.findViewById(R.id.rightRL);
        // Both slots share this holder as their click listener. Which link opens is decided only
        // by the tapped view's tag.
        leftRL.setOnClickListener(this);
        rightRL.setOnClickListener(this);


        mContext = context;
    }

    @Override
    public void fillData(MineObj mineObj) {


        // Everything is hidden first because holders are recycled. Without this, a row could keep
        // the entries, descriptions or spacer of the item it showed before.
        middleLineTv.setVisibility(View.GONE);
        tvSpace.setVisibility(View.GONE);

        iv1.setVisibility(View.GONE);
        tv1.setVisibility(View.GONE);
        middleLineTv.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);

        describeTv1.setVisibility(View.GONE);
        describeTv2.setVisibility(View.GONE);

        leftRL.setVisibility(View.GONE);
        rightRL.setVisibility(View.GONE);


        // The cast assumes every row reaching this holder is a MineItemObj. A null row returns
        // here with all views still hidden.
        MineItemObj mineItemObj = (MineItemObj) mineObj;

        if (mineItemObj == null) {
            return;
        }

        //判断头
        if (((MineItemObj) mineObj).getFuntionHead()) {
            tvSpace.setVisibility(View.VISIBLE);
        } else {
            tvSpace.setVisibility(View.GONE);
        }

        List<MineInfoResponse.ItemObj> itemObjList = mineItemObj.getItems();

        int index = 0;

        // One item fills only the left slot; two items also show the right slot and the divider. A
        // third or later item overwrites the right slot, so the last one wins there. With items A,
        // B and C, the right slot shows C and opens C's link.
        if (itemObjList != null && itemObjList.size() > 0) {
            for (MineInfoResponse.ItemObj item : itemObjList) {
                if (index == 0) {
                    middleLineTv.setVisibility(View.GONE);
                    leftRL.setVisibility(View.VISIBLE);
                    iv1.setVisibility(View.VISIBLE);

                    tv1.setVisibility(View.VISIBLE);

                    // An empty description leaves the line hidden rather than showing blank text.
                    if (!TextUtils.isEmpty(item.getDescribe())) {
                        describeTv1.setVisibility(View.VISIBLE);
                        describeTv1.setText(item.getDescribe());
                    }
                    tv1.setText(item.getName());
                    ImageLoaderUtil.displayImage(item.getImageUrl(), iv1);
                    // The link itself is stored on the view, so onClick needs no position or item
                    // lookup.
                    leftRL.setTag(item.getLink());
                } else { //index>=1
                    middleLineTv.setVisibility(View.VISIBLE);
                    rightRL.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.VISIBLE);

                    tv2.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(item.getDescribe())) {
                        describeTv2.setVisibility(View.VISIBLE);
                        describeTv2.setText(item.getDescribe());
                    }
                    tv2.setText(item.getName());
                    ImageLoaderUtil.displayImage(item.getImageUrl(), iv2);
                    rightRL.setTag(item.getLink());

                }
                index++;
            }
        }


    }

    @Override
    public void onClick(View v) {

        Activity activity = (Activity) mContext;

        Object tag = v.getTag();
        // A missing or empty link makes the tap do nothing.
        if (tag != null) {
            String link = tag.toString();

            if (!TextUtils.isEmpty(link)) {
                // Every occurrence of uidParam is replaced by the stored uid. For example, a link
                // ending in ?id=uidParam opens with the current user's id in that place.
                String linkWithUid = link.replace("uidParam", new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getUid());
                RkhyIntercepterHelper.interrupt(activity, linkWithUid);
            }
        }

    }
}
