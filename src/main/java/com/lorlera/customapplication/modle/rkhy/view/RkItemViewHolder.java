/*
 * Renders one group of up to four menu entries into four fixed slots, each holding an icon, a
 * label and a count badge inside a clickable layout. fillData first resets every slot, then fills
 * the slots in list order and stores each entry's link and name as that slot's tag. onClick reads
 * the tag back to navigate and to report the click. controlTipNumber decides whether a slot's
 * badge shows and what it says.
 */
package com.lorlera.customapplication.modle.rkhy.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.monitor.bean.IndexObj;
import com.lorlera.customapplication.modle.rkhy.model.RkhyItemViewModule;
import com.lorlera.customapplication.modle.rkhy.model.RkhyMenuResponse;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.util.ImageLoaderUtil;

import java.util.List;

public class RkItemViewHolder extends FillDataView implements View.OnClickListener {

    /**
     * Slot views are numbered 1 to 4 in the order fillData assigns items, and each group is looked
     * up by id in the constructor.
     */
    public LinearLayout LL1;
    public ImageView iv1;
    public TextView tv1;
    public TextView tipTv1;

    public LinearLayout LL2;
    public ImageView iv2;
    public TextView tv2;
    public TextView tipTv2;

    public LinearLayout LL3;
    public ImageView iv3;
    public TextView tv3;
    public TextView tipTv3;


    public LinearLayout LL4;
    public ImageView iv4;
    public TextView tv4;
    public TextView tipTv4;

    /**
     * Must be an Activity, since onClick casts it to one.
     */
    Context mContext;

    /**
     * All sixteen views must exist in the item layout, and this holder itself handles clicks for
     * all four slot layouts.
     */
    public RkItemViewHolder(View itemView, Context context) {
        super(itemView);
        LL1 = (LinearLayout) itemView.findViewById(R.id.LL1);
        iv1 = (ImageView) itemView.findViewById(R.id.iv1);
        tv1 = (TextView) itemView.findViewById(R.id.tv1);
        tipTv1 = (TextView) itemView.findViewById(R.id.tipTv1);

        LL2 = (LinearLayout) itemView.findViewById(R.id.LL2);
        iv2 = (ImageView) itemView.findViewById(R.id.iv2);
        tv2 = (TextView) itemView.findViewById(R.id.tv2);
        tipTv2 = (TextView) itemView.findViewById(R.id.tipTv2);

        LL3 = (LinearLayout) itemView.findViewById(R.id.LL3);
        iv3 = (ImageView) itemView.findViewById(R.id.iv3);
        tv3 = (TextView) itemView.findViewById(R.id.tv3);
        tipTv3 = (TextView) itemView.findViewById(R.id.tipTv3);


        LL4 = (LinearLayout) itemView.findViewById(R.id.LL4);
        iv4 = (ImageView) itemView.findViewById(R.id.iv4);
        tv4 = (TextView) itemView.findViewById(R.id.tv4);
        tipTv4 = (TextView) itemView.findViewById(R.id.tipTv4);

        mContext = context;

        LL1.setOnClickListener(this);
        LL2.setOnClickListener(this);
        LL3.setOnClickListener(this);
        LL4.setOnClickListener(this);
    }


    public void fillData(IndexObj indexObj) {
        // The cast requires the IndexObj to be an RkhyItemViewModule.
        RkhyItemViewModule rkhyItemViewModule = (RkhyItemViewModule) indexObj;
        int i = 0;

        // Every slot is cleared before filling, so a holder filled earlier with more items shows
        // no stale entries; icons and labels go INVISIBLE to keep their space, while badges go
        // GONE.
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        iv4.setVisibility(View.INVISIBLE);

        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.INVISIBLE);
        tv3.setVisibility(View.INVISIBLE);
        tv4.setVisibility(View.INVISIBLE);

        tipTv1.setVisibility(View.GONE);
        tipTv2.setVisibility(View.GONE);
        tipTv3.setVisibility(View.GONE);
        tipTv4.setVisibility(View.GONE);

        // A null tag makes onClick ignore taps on slots left empty.
        LL1.setTag(null);
        LL2.setTag(null);
        LL3.setTag(null);
        LL4.setTag(null);

        List<RkhyMenuResponse.ItemObj> rkhyItemViewModuleItemObjList = rkhyItemViewModule.getItemObjList();

        if (rkhyItemViewModuleItemObjList != null) {
            for (RkhyMenuResponse.ItemObj itemObj : rkhyItemViewModuleItemObjList) {
                // i counts from 1, so the first item fills slot 1, and in a list longer than four
                // the items past the fourth are not shown.
                i++;
                if (i == 1) {
                    iv1.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(itemObj.getImageUrl(), iv1);
                    tv1.setText(itemObj.getName());
                    // The tag format is link;name, which onClick splits back apart.
                    LL1.setTag(itemObj.getLink() + ";" + itemObj.getName());
                    controlTipNumber(itemObj, tipTv1);
                } else if (i == 2) {
                    iv2.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(itemObj.getImageUrl(), iv2);
                    tv2.setText(itemObj.getName());
                    LL2.setTag(itemObj.getLink() + ";" + itemObj.getName());
                    controlTipNumber(itemObj, tipTv2);
                } else if (i == 3) {
                    iv3.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(itemObj.getImageUrl(), iv3);
                    tv3.setText(itemObj.getName());
                    LL3.setTag(itemObj.getLink() + ";" + itemObj.getName());
                    controlTipNumber(itemObj, tipTv3);
                } else if (i == 4) {
                    iv4.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(itemObj.getImageUrl(), iv4);
                    tv4.setText(itemObj.getName());
                    LL4.setTag(itemObj.getLink() + ";" + itemObj.getName());
                    controlTipNumber(itemObj, tipTv4);
                }
            }
        }
    }

    /**
     * Shows the count badge only for a digits-only number above zero and caps the text at 99+: "7"
     * shows 7 and "150" shows 99+, while null, empty, "0" or "-3" hide the badge.
     */
    private void controlTipNumber(RkhyMenuResponse.ItemObj itemObj, TextView tipTv) {
        String number = itemObj.getNumber();
        if (!TextUtils.isEmpty(number) && TextUtils.isDigitsOnly(number) && Integer.parseInt(number) > 0) {
            tipTv.setText(number);
            // The exact number is set first and is overwritten here when it exceeds 99.
            if (Integer.parseInt(number) > 99) {
                tipTv.setText("99+");
            }
            tipTv.setVisibility(View.VISIBLE);
        } else {
            tipTv.setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        Activity activity = (Activity) mContext;
        Object tag = v.getTag();

        if (tag != null) {
            // The limit -1 keeps empty parts, so a tag like ";Name" yields an empty link and index
            // 1 still exists.
            String link = tag.toString().split(";", -1)[0];
            String name = tag.toString().split(";", -1)[1];

            // An empty link skips both the navigation and the 20003 event report, which carries
            // the entry name.
            if (!TextUtils.isEmpty(link)) {
                RkhyIntercepterHelper.interrupt(activity, link);
                ReportClient.reportEvent("20003", name);
            }
        }
    }

}
