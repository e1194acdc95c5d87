/*
 * Deprecated view holder for a business-data card. The constructor finds the text views, bar views
 * and three constraint groups, and routes clicks on the detail text and the monthly target text to
 * onClick. Helpers fill a circle progress group from a fraction, turn fractions into percent text,
 * and shorten large amounts to ten-thousands. A click posts a tracking event and then either opens
 * an H5 detail page for mYear and mMonth through RkhyIntercepterHelper or shows a help dialog.
 */
package com.lorlera.customapplication.ui.rkhy.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.common.Constants;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.ui.rkhy.CircleProgressBar;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAdapter;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAssembleModel;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.util.KWReportClient;

/**
 * @Description: desk经营数据
 */
@Deprecated
public class RkhyBusinessDataViewHolder extends RkhyChildConsultantAdapter.IChildConsultantViewHolder implements View.OnClickListener {
    private TextView tvDetail;
    private TextView tvPromotionMonthRealTotal;
    private TextView tvPromotionMonthTarget;
    private TextView tvPromotionMonthReal;
    private TextView tvMemberProportionReach;
    private TextView tvMemberProportionTarget;
    private Context context;
    private HorizontalProgressBar pbMonthPromotionReach;
    private TextView tvPromotionActual;
    private TextView tvMemberExpendProportion;
    private HorizontalProgressBar prMemberExpendProportion;
    private ConstraintLayout clActive;
    private ConstraintLayout clMember;
    private ConstraintLayout clNewer;

    /**
     * mYear and mMonth fill business_data_time_format, and the result goes into the detail page
     * address built in onClick.
     */
    private int mYear;
    private int mMonth;

    public RkhyBusinessDataViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        tvDetail = itemView.findViewById(R.id.tv_detail);
        tvPromotionMonthRealTotal = itemView.findViewById(R.id.tv_month_promotion_real_total);
        tvPromotionMonthTarget = itemView.findViewById(R.id.tv_month_promotion_target);
        tvPromotionMonthReal = itemView.findViewById(R.id.tv_month_promotion_real);
        pbMonthPromotionReach = itemView.findViewById(R.id.pb_month_promotion_reach);
        tvPromotionActual = itemView.findViewById(R.id.tv_promotion_value);
        tvMemberProportionReach = itemView.findViewById(R.id.tv_member_expend_proportion);
        tvMemberProportionTarget = itemView.findViewById(R.id.tv_member_proportion_target);
        prMemberExpendProportion = itemView.findViewById(R.id.pb_member_expend_proportion);
        tvMemberExpendProportion = itemView.findViewById(R.id.tv_member_expend_proportion_value);
        clActive = itemView.findViewById(R.id.cl_active);
        clMember = itemView.findViewById(R.id.cl_member);
        clNewer = itemView.findViewById(R.id.cl_newer);
        tvPromotionMonthTarget.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
    }

    @Override
    protected void setData(RkhyChildConsultantAssembleModel.IChildConsultantModel model) {
    }

    /**
     * view must contain pb_value, tv_proportion_value and tv_name; progress is a fraction, so
     * 0.125 passes 12.5 to setSweepAngle and shows "12%".
     */
    private void showCircleProgressBar(View view, String titleName, float progress, int colorRes) {
        CircleProgressBar circleProgressBar = view.findViewById(R.id.pb_value);
        TextView tvProgress = view.findViewById(R.id.tv_proportion_value);
        TextView tvTitleName = view.findViewById(R.id.tv_name);
        tvTitleName.setText(titleName);
        circleProgressBar.setProgressColor(colorRes);
        circleProgressBar.setSweepAngle(progress * 100f);
        tvProgress.setText(floatToPercentage(progress));
    }


    /**
     * @param number 占比 小数形式
     */
    private String floatToPercentage(float number) {
        // The cast truncates rather than rounds: 0.125 becomes 12.5 and then 12, giving "12%".
        return (int) (number * 100f) + "%";
    }

    /**
     * Empty or null gives "0". Input that is only dots, such as ".", splits to nothing and is
     * returned as is. A non-numeric integer part throws NumberFormatException. From 10000 up, only
     * the integer part is divided: "12345.67" gives "1.2" inside money_wan. Below that the whole
     * value is formatted: "9876.54" gives "9876.5".
     */
    public String getString(String param) {
        if (TextUtils.isEmpty(param)) {
            return "0";
        }
        String[] split = param.split("\\.");
        if (split.length == 0) {
            return param;
        }
        int i = Integer.valueOf(split[0]);
        if (i >= 10000) {
            return String.format(context.getString(R.string.money_wan), String.format("%.1f", ((float) i / 10000)));
        } else {
            return String.format("%.1f", Float.valueOf(param));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail:
                KWReportClient.kwSetTrackParamAndReportClickMd("040101", "006", "10001", "", "20066", "经营数据-查看详情");
                RkhyIntercepterHelper.interrupt(context, String.format(Constants.PAGE_H5.BUSINESS_DETAIL, String.format(context.getString(R.string.business_data_time_format), mYear, mMonth)));
                break;
            case R.id.tv_month_promotion_target:
                KWReportClient.kwSetTrackParamAndReportClickMd("040101", "006", "10001", "", "20066", "月度产值说明");
                // The help dialog needs a FragmentManager, so it shows only when the context is a
                // BaseActivity; the tracking event is posted either way.
                if (context instanceof BaseActivity) {
                    ConfirmDialog.getInstance(R.string.business_data_help, R.string.ok, null)
                            .show(((BaseActivity) context).getSupportFragmentManager(), null);
                }
                break;
        }
    }
}
