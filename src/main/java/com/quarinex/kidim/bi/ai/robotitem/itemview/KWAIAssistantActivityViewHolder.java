/*
 * Recycler item that renders one activity card from KWIMActivityMsgBody.ActivityObj, showing its
 * cover image, theme, price, sign-in start time and attendee limit; other data types are ignored.
 * The price string is parsed as an integer, converted by StringUtils.getUnitYuan and given a ¥
 * prefix, and the time is formatted through KWIMDateUtil. Tapping the card records a click and
 * opens the H5 activity page built from the item's id. This happens only when the holder was
 * created with an Activity context and the item has an id.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.util.StringUtils;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMActivityMsgBody;
import com.quarinex.kidim.util.KWIMDateUtil;

public class KWAIAssistantActivityViewHolder extends KWAIAssistantViewHolder {

    private Context mContext;

    private SquareImageView mSivActivityImage;

    private TextView mTvActivityName;

    private TextView mTvActivityPrice;

    private TextView mTvActivityTime;

    private TextView mTvActivityAttendNumber;

    private RelativeLayout mRlActivityCard;

    public KWAIAssistantActivityViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_activity_card_layout, parent, false));
        // Kept because the click handler must cast it to Activity to route; with any other
        // context, taps do nothing.
        this.mContext = context;
        if (itemView != null) {
            mSivActivityImage = itemView.findViewById(R.id.siv_kidim_assistant_activity_img);
            mTvActivityName = itemView.findViewById(R.id.tv_kidim_assistant_activity_name);
            mTvActivityPrice = itemView.findViewById(R.id.tv_kidim_assistant_activity_price);
            mTvActivityTime = itemView.findViewById(R.id.tv_kidim_assistant_activity_time);
            mTvActivityAttendNumber = itemView.findViewById(R.id.tv_kidim_assistant_activity_attend_number);
            mRlActivityCard = itemView.findViewById(R.id.rl_kidim_assistant_activity_card);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {

        if (data instanceof KWIMActivityMsgBody.ActivityObj) {
            final KWIMActivityMsgBody.ActivityObj activityObj = (KWIMActivityMsgBody.ActivityObj) data;
            KWIMImageLoadUtils.displayImage(mSivActivityImage, activityObj.getCoverPhotoUrl());
            mTvActivityName.setText(activityObj.getTheme());

            // Price and time share one try block, so a price that is not a whole number, such as
            // "12.5", makes Integer.valueOf throw, and the time text is not set on that bind
            // either.
            try {
                mTvActivityPrice.setText(String.format("¥%s", StringUtils.getUnitYuan(Integer.valueOf(activityObj.getPrice()))));
                mTvActivityTime.setText(String.format("活动时间：%s", KWIMDateUtil.formatDateWithDot(activityObj.getSignInTimeStart())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTvActivityAttendNumber.setText(String.format("活动名额：%s人", activityObj.getLimitCount()));
            mRlActivityCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tracked URL and the routed URL both format the same H5_ACTIVITY template
                    // with the id, so the statistic names exactly the page that is opened.
                    if (mContext instanceof Activity && !TextUtils.isEmpty(activityObj.getId())) {
                        KWIMStatistics.kwTrackPageOnClick("200108", String.format(KWAIAssistantConstants.URL.H5_ACTIVITY, activityObj.getId()));
                        KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.H5_ACTIVITY, activityObj.getId()));
                    }
                }
            });
        }
    }
}
