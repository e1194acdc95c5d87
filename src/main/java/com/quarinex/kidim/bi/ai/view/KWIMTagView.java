/*
 * A horizontal tag row with a title plus either an age subtitle or a status icon, each setter
 * storing its value and pushing it into the child view at once. kwShowTagStatus and
 * kwShowAgeStatus pick which extra is visible. setmMarginLeft applies its margin only to whichever
 * extra is visible at that moment, so the show call must come first.
 */
package com.quarinex.kidim.bi.ai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;

public class KWIMTagView extends LinearLayout {

    private Context mContext;
    private ImageView mIvTagStatus;
    private TextView mTvAge;
    private TextView mTvTagName;
    /**
     * Drawable resource id passed to setImageResource.
     */
    private int mImgStatus;
    private String mTagName;
    private String mAge;
    /**
     * Left margin in px for the visible extra view.
     */
    private int mMarginLeft;

    public KWIMTagView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Passing this as root attaches the layout's children here and returns this view, so the
        // lookups below search those children.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.kidim_tag_item, this);
        mIvTagStatus = inflate.findViewById(R.id.iv_tag_status);
        mTvAge = inflate.findViewById(R.id.tv_tag_subtitle);
        mTvTagName = inflate.findViewById(R.id.tv_tag_title);
        // Starts with only the title shown.
        kwSetDefualtStatus();
    }

    private void kwSetDefualtStatus() {
        mTvAge.setVisibility(GONE);
        mIvTagStatus.setVisibility(GONE);
    }

    public void kwShowTagStatus() {
        mTvAge.setVisibility(GONE);
        mIvTagStatus.setVisibility(VISIBLE);
    }

    public void kwShowAgeStatus() {
        mTvAge.setVisibility(VISIBLE);
        mIvTagStatus.setVisibility(GONE);
    }

    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
        mTvAge.setText(mAge);
    }

    public int getmImgStatus() {
        return mImgStatus;
    }

    public void setmImgStatus(int mImgStatus) {
        this.mImgStatus = mImgStatus;
        mIvTagStatus.setImageResource(mImgStatus);
    }

    public String getmTagName() {
        return mTagName;
    }

    public void setmTagName(String tagName) {
        this.mTagName = tagName;
        mTvTagName.setText(tagName);
    }

    public int getmMarginLeft() {
        return mMarginLeft;
    }

    public void setmMarginLeft(int mMarginLeft) {
        this.mMarginLeft = mMarginLeft;
        kwSetMargin();
    }

    /**
     * Views hidden at call time keep their previous margin. The cast to LinearLayout params holds
     * because the children sit in this LinearLayout.
     */
    private void kwSetMargin() {
        if(mTvAge.getVisibility() == VISIBLE){
            LayoutParams layoutParams = (LayoutParams) mTvAge.getLayoutParams();
            if(layoutParams != null){
                layoutParams.leftMargin = mMarginLeft;
                mTvAge.setLayoutParams(layoutParams);
            }
        }
        if(mIvTagStatus.getVisibility() == VISIBLE){
            LayoutParams layoutParams = (LayoutParams) mIvTagStatus.getLayoutParams();
            if(layoutParams != null){
                layoutParams.leftMargin = mMarginLeft;
                mIvTagStatus.setLayoutParams(layoutParams);
            }
        }
    }

    public ImageView getmIvTagStatus() {
        return mIvTagStatus;
    }

    /**
     * Replaces the reference only and does not add the view to this layout; later setters and show
     * calls act on the new view.
     */
    public void setmIvTagStatus(ImageView mIvTagStatus) {
        this.mIvTagStatus = mIvTagStatus;
    }

    public TextView getmTvTagName() {
        return mTvTagName;
    }

    public void setmTvTagName(TextView mTvTagName) {
        this.mTvTagName = mTvTagName;
    }
}
