/*
 * Binds one course message to a card with an optional institution header and a nested list of
 * courses. The header is shown only for the item at position 0 with a non-empty institution name.
 * It then gets a name, image, area, category text and a five-star row whose yellow count comes
 * from the comment count. Tapping the header logs code 200110 and opens a course-card route built
 * from the institution id, but only when the context is an Activity. The nested RecyclerView gets
 * a new vertical layout manager and adapter on each bind, and is hidden when the course list is
 * null or empty.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.adapter.KWAICouserCardAdapter;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMCourseMsgBody;

public class KWAIAssistantCourseViewHolder extends KWAIAssistantViewHolder {

    private LinearLayout mLlOrganizationCard;
    private LinearLayout mLlStars;
    private SquareImageView mSivOrganizationImage;
    private TextView mTvOrganizationName;
    private TextView mTvOrganizationLocation;
    private TextView mTvOrganizationDescription;
    private ImageView mIvLocationIcon;
    private RecyclerView mRvCourseCard;

    /**
     * Used for star icons, for the nested layout manager and adapter, and as the Activity for
     * routing.
     */
    private Context mContext;

    public KWAIAssistantCourseViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assisatnt_course_card_layout, parent, false));
        mContext = context;

        if (itemView != null) {
            mLlOrganizationCard = itemView.findViewById(R.id.ll_kidim_assistant_organization_card);
            mLlStars = itemView.findViewById(R.id.ll_kidim_assistant_organization_stars);
            mSivOrganizationImage = itemView.findViewById(R.id.siv_kidim_assistant_organization_img);
            mTvOrganizationName = itemView.findViewById(R.id.tv_kidim_assistant_organization_name);
            mTvOrganizationLocation = itemView.findViewById(R.id.siv_kidim_assistant_organization_location);
            mTvOrganizationDescription = itemView.findViewById(R.id.tv_kidim_assistant_organization_description);
            mIvLocationIcon = itemView.findViewById(R.id.iv_kidim_assistant_organization_location);
            mRvCourseCard = itemView.findViewById(R.id.rv_kidim_assistant_course_card);
        }
    }

    @Override
    public void kwBindData(Object object, int position) {
        // Objects of any other type are ignored and the views keep their previous content.
        if (object instanceof KWIMCourseMsgBody.CourseMsgObj) {
            final KWIMCourseMsgBody.CourseMsgObj course = (KWIMCourseMsgBody.CourseMsgObj) object;
            // 点击机构跳转H5
            mLlOrganizationCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        // The institution id is appended to an empty string to make it text for
                        // the template. The same URL is then logged and routed to.
                        KWIMStatistics.kwTrackPageOnClick("200110", String.format(KWAIAssistantConstants.URL.H5_COURSE_CARD, course.getInstitutionId() + ""));
                        KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.H5_COURSE_CARD, course.getInstitutionId() + ""));
                    }
                }
            });
            // The listener above is attached even when the header ends up hidden. A GONE view
            // receives no taps, so visibility alone decides whether it can be clicked.
            if (TextUtils.isEmpty(course.getInstitutionName())) {
                mLlOrganizationCard.setVisibility(View.GONE);
            } else {
                // 仅第一项设置机构信息
                if (position == 0) {
                    mLlOrganizationCard.setVisibility(View.VISIBLE);
                    // 机构名称设置
                    mTvOrganizationName.setText(course.getInstitutionName());
                    // 机构头像
                    KWIMImageLoadUtils.displayImage(mSivOrganizationImage, course.getInstitutionImgUrl());
                    // 位置信息
                    if (TextUtils.isEmpty(course.getAreaName()) || TextUtils.equals(course.getAreaName(), "null") || TextUtils.equals(course.getAreaName(), "Null")) {
                        // Reached for an empty area name or the literal text "null" or "Null", and
                        // the icon and text are hidden together. Any other value shows both.
                        mIvLocationIcon.setVisibility(View.GONE);
                        mTvOrganizationLocation.setVisibility(View.GONE);
                    } else {
                        mIvLocationIcon.setVisibility(View.VISIBLE);
                        mTvOrganizationLocation.setVisibility(View.VISIBLE);
                        mTvOrganizationLocation.setText(course.getAreaName());
                    }

                    // 描述
                    mTvOrganizationDescription.setText(course.getCategory());

                    // star
                    mLlStars.removeAllViews();
                    // Comment count is capped at 5 for yellow stars. For example, 7 gives five
                    // yellow and no gray, and 2 gives two yellow and three gray.
                    int yellow = course.getCommentCount() >= 5 ? 5 : course.getCommentCount();
                    for (int i = 0; i < yellow; i++) {
                        ImageView imageView = new ImageView(mContext);
                        mLlStars.addView(imageView);
                        imageView.setImageResource(R.drawable.im_icon_yellow_star);
                        // 设置star间隔
                        if (i != 0) {
                            // Params exist here because the icon was already added to the
                            // LinearLayout, which supplies default params.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            if (params != null) {
                                params.leftMargin = 4;
                                imageView.setLayoutParams(params);
                            }
                        }
                    }
                    // i reaches 5 only when there are no yellow stars, so every star except the
                    // row's first gets a 4-pixel gap.
                    for (int i = 5 - yellow; i > 0; i--) {
                        ImageView imageView = new ImageView(mContext);
                        mLlStars.addView(imageView);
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

                } else {
                    // Later positions hide the header, so it appears only once, on the first item.
                    mLlOrganizationCard.setVisibility(View.GONE);
                }
            }

            // 课程List
            if (course.getCourses() != null && !course.getCourses().isEmpty()) {
                mRvCourseCard.setVisibility(View.VISIBLE);
                // A new manager and adapter are created on every bind, so nothing from a
                // previously bound course list is reused by the nested list.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                layoutManager.setSmoothScrollbarEnabled(false);
                mRvCourseCard.setLayoutManager(layoutManager);
                KWAICouserCardAdapter adapter = new KWAICouserCardAdapter(mContext);
                mRvCourseCard.setAdapter(adapter);
                adapter.kwRefreshCouser(course.getCourses());
            } else {
                mRvCourseCard.setVisibility(View.GONE);
            }
        }
    }

}
