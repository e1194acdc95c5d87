/*
 * Binds one consultant entry to a card showing a name, an avatar, an age and store line, a
 * five-star row and two click targets. The constructor inflates the layout and looks up the child
 * views once. kwBindData then fills those views for each ConsultantBean the adapter passes, and
 * ignores any other object type. The card click and the contact button each log code 200114, then
 * open a route built from the consultant's uid, but only when the holder's context is an Activity.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMConsultantMsgBody;

public class KWAIAssistantConsultantViewHolder extends KWAIAssistantViewHolder {

    private RelativeLayout mRlConsultantCard;
    private SquareImageView mSivConsultantAvatar;
    private TextView mTvConsultantName;
    private TextView mTvConsultantIntroduction;
    private LinearLayout mLlFiveStars;
    private Button mBtnContact;

    /**
     * Used to create the star icons and, when it is an Activity, to open routes on click.
     */
    private Context mContext;

    public KWAIAssistantConsultantViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_consultant_card_alyout, parent, false));

        mContext = context;

        if (itemView != null) {
            mSivConsultantAvatar = itemView.findViewById(R.id.siv_kidim_assistant_consultant_avatar);
            mTvConsultantName = itemView.findViewById(R.id.tv_kidim_assistant_consultant_name);
            mRlConsultantCard = itemView.findViewById(R.id.rl_kidim_assistant_consultant_card);
            mLlFiveStars = itemView.findViewById(R.id.ll_kidim_assistant_consultant_star);
            mTvConsultantIntroduction = itemView.findViewById(R.id.tv_kidim_assistant_consultant_introduction);
            mBtnContact = itemView.findViewById(R.id.btn_kidim_assistant_consultant_contact_me);
        }
    }

    @Override
    public void kwBindData(Object object, int position) {
        // Any other object type leaves the views showing whatever was bound last.
        if (object instanceof KWIMConsultantMsgBody.ConsultantBean) {
            KWIMConsultantMsgBody.ConsultantBean consultant = (KWIMConsultantMsgBody.ConsultantBean) object;
            // 设置基本信息
            mTvConsultantName.setText(consultant.getName());
            KWIMImageLoadUtils.displayImage(mSivConsultantAvatar, consultant.getHeadUrl());
            // Builds the subtitle from age and store name, and each part is optional. Age 3 with
            // store S gives "3岁 / S", age 0 with S gives " / S", and neither gives an empty
            // string.
            StringBuilder strNameAndAge = new StringBuilder();
            if (consultant.getAge() > 0) {
                strNameAndAge.append(consultant.getAge()).append("岁");
            }
            if (!TextUtils.isEmpty(consultant.getStoreName())) {
                strNameAndAge.append(" / ").append(consultant.getStoreName());
            }
            mTvConsultantIntroduction.setText(strNameAndAge.toString());
            // 点击查看更多
            mRlConsultantCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        // The H5 template is formatted with the uid twice, and the same string is
                        // both logged and routed to.
                        KWIMStatistics.kwTrackPageOnClick("200114", String.format(KWAIAssistantConstants.URL.H5_CONSULTANT, consultant.getUid(), consultant.getUid()));
                        KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.H5_CONSULTANT, consultant.getUid(), consultant.getUid()));
                    }
                }
            });
            // 联系顾问
            mBtnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        KWIMStatistics.kwTrackPageOnClick("200114", String.format(KWAIAssistantConstants.URL.APP_CONTACT_CONSULTANT, consultant.getUid()));
                        KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.APP_CONTACT_CONSULTANT, consultant.getUid()));
                    }
                }
            });
            // 设置star
            int yellowStar = consultant.getStarLevel() >= 5 ? 5 : consultant.getStarLevel();
            // Cleared first because holders are recycled and every bind appends new icons.
            mLlFiveStars.removeAllViews();
            for (int i = 0; i < yellowStar; i++) {
                ImageView imageView = new ImageView(mContext);
                // The icon is added before its layout params are read, because addView without
                // params gives the child the LinearLayout's default params. That makes
                // getLayoutParams non-null and castable.
                mLlFiveStars.addView(imageView);
                imageView.setImageResource(R.drawable.im_icon_yellow_star);
                // 设置star间隔
                if (i != 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    if (params != null) {
                        params.leftMargin = 4;
                        imageView.setLayoutParams(params);
                    }
                }
            }
            // Counts down from the number of gray stars, and i equals 5 only when there are no
            // yellow stars. So the row's first star never gets the gap, and every later star gets
            // a 4-pixel left margin.
            for (int i = 5 - yellowStar; i > 0; i--) {
                ImageView imageView = new ImageView(mContext);
                mLlFiveStars.addView(imageView);
                imageView.setImageResource(R.drawable.im_icon_gray_star);
                // 设置star间隔
                if (i != 5) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    if (params != null) {
                        params.leftMargin = 4;
                        imageView.setLayoutParams(params);
                    }
                }
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mRlConsultantCard.getLayoutParams();
            if (params != null) {
                // Set on every bind, including back to 0 for position 0, so a recycled holder
                // never keeps the margin of an earlier position.
                params.leftMargin = position > 0 ? 20 : 0;
                mRlConsultantCard.setLayoutParams(params);
            }
        }
    }

}
