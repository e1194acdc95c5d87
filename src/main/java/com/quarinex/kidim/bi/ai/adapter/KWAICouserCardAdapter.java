/*
 * Shows course cards in a RecyclerView. kwRefreshCouser replaces the backing list and redraws
 * every row, and onCreateViewHolder inflates one card layout per row. onBindViewHolder passes each
 * row's CourseObj to the holder, which fills the image, name, price and sale count and sets a
 * click that logs and opens the course page. A click only navigates when the adapter was built
 * with an Activity context.
 */
package com.quarinex.kidim.bi.ai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.util.StringUtils;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMCourseMsgBody;

import java.util.List;

public class KWAICouserCardAdapter extends RecyclerView.Adapter<KWAICouserCardAdapter.KWCourseCardViewHolder> {

    /**
     * Stored by reference as passed in; null means no rows, and both getItemCount and kwGetItem
     * check for that before using it.
     */
    private List<KWIMCourseMsgBody.CourseObj> mCourseObjs;

    private Context mContext;

    public KWAICouserCardAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible card is rebound;
     * passing null empties the grid.
     */
    public void kwRefreshCouser(List<KWIMCourseMsgBody.CourseObj> courseObjs) {
        this.mCourseObjs = courseObjs;
        notifyDataSetChanged();
    }
    @Override
    public KWAICouserCardAdapter.KWCourseCardViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return new KWAICouserCardAdapter.KWCourseCardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.kidim_assistant_course_card_item, parent, false));

    }

    @Override
    public void onBindViewHolder( KWAICouserCardAdapter.KWCourseCardViewHolder holder, int position) {
        holder.kwBindData(kwGetItem(position));

    }

    /**
     * Returns null when no list has been set; otherwise a position outside the list throws from
     * List.get.
     */
    public KWIMCourseMsgBody.CourseObj kwGetItem(int position ) {
        return mCourseObjs == null ? null : mCourseObjs.get(position);
    }
    @Override
    public int getItemCount() {
        return mCourseObjs == null ? 0 : mCourseObjs.size();
    }

    public class KWCourseCardViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlCourseCard;
        private SquareImageView mSivCourseImage;
        private TextView mTvCourseName;
        private TextView mTvCoursePrice;
        private TextView mTvCourseSoldNumber;

        public KWCourseCardViewHolder(View itemView) {
            super(itemView);
            mLlCourseCard = itemView.findViewById(R.id.ll_kidim_assistant_course_card);
            mSivCourseImage = itemView.findViewById(R.id.siv_kidim_assistant_course_img);
            mTvCourseName = itemView.findViewById(R.id.tv_kidim_assistant_course_name);
            mTvCoursePrice = itemView.findViewById(R.id.tv_kidim_assistant_course_price);
            mTvCourseSoldNumber = itemView.findViewById(R.id.tv_kidim_assistant_course_sold_number);
        }

        /**
         * Does nothing for a null course; every field is read from the non-null CourseObj only.
         */
        public void kwBindData(final KWIMCourseMsgBody.CourseObj courseObj) {
            if(courseObj != null){
                KWIMImageLoadUtils.displayImage(mSivCourseImage, courseObj.getCourseImgUrl());
                mTvCourseName.setText(courseObj.getCourseName());
                // The price goes through StringUtils.getUnitYuan and gets a yuan-sign prefix; the
                // sale-count label puts getSaleCount's value into its %s slot.
                mTvCoursePrice.setText(String.format("¥%s", StringUtils.getUnitYuan(courseObj.getCoursePrice())));
                mTvCourseSoldNumber.setText(String.format("已售%s份", courseObj.getSaleCount()));
                mLlCourseCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The router needs an Activity, so with any other Context the click does
                        // nothing, including the tracking call.
                        if(mContext instanceof Activity){
                            // The course id fills both %s slots of the H5_COURSE template, and the
                            // same URL is reported with event id 200110 and then opened.
                            KWIMStatistics.kwTrackPageOnClick("200110",String.format(KWAIAssistantConstants.URL.H5_COURSE,courseObj.getCourseId(),courseObj.getCourseId()));
                            KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.H5_COURSE,courseObj.getCourseId(),courseObj.getCourseId()));
                        }
                    }
                });
            }
        }
    }
}
