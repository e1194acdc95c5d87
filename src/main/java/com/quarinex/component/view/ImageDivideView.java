/*
 * Horizontal row of a fixed number of square image views, built once from XML attributes and then
 * filled from a list. setData binds up to one element per column through a caller-supplied
 * callback and hides or blanks the unused slots, while the click listener reports which column was
 * tapped. Children share the width equally unless a fixed child width is given.
 */
package com.quarinex.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.component.R;
import com.quarinex.component.view.squareview.SquareImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * <com.quarinex.component.view.ImageDivideView
 android:layout_width="match_parent"
 android:layout_height="wrap_content"
 custom:child_max_width="200dp"
 custom:column_count="3"
 custom:child_margin="10dp"
 custom:scale_value="1.2"
 custom:scaleType="centerCrop"
 custom:scale_orientation="width"
 custom:visibility_no_data="0" />
 */

public class ImageDivideView extends LinearLayout {


    /**
     * Index order maps the integer scaleType attribute to a scale type; a missing or out-of-range
     * value leaves mScaleType null, and init then uses CENTER_CROP.
     */
    private static final ImageView.ScaleType[] sScaleTypeArray = {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
    };

    private int mColumnCount;
    /**
     * 0 makes unused slots INVISIBLE so they keep their space; any other value makes them GONE.
     */
    private int mVisibilityWithNoData;
    private int mMaxWidth;
    private int mMargin;
    /**
     * Above zero, each child gets this fixed width; otherwise the children share the row width by
     * weight.
     */
    private int mMaxChildWidth;
    ImageView.ScaleType mScaleType;
    int mScaleOrientation;
    float mScale;

    private OnImageClickListener mOnImageClickListener = null ;
    private ArrayList<SquareImageView> mList = null;


    public ImageDivideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageDivideView);
        mColumnCount = a.getInt(R.styleable.ImageDivideView_column_count, 3);
        mVisibilityWithNoData = a.getInt(R.styleable.ImageDivideView_visibility_no_data, 0);
        mMargin = a.getDimensionPixelSize(R.styleable.ImageDivideView_child_margin, 0);
        mMaxChildWidth = a.getDimensionPixelSize(R.styleable.ImageDivideView_child_max_width, 0);
        int index = a.getInt(R.styleable.ImageDivideView_scaleType, -1);
        if (index >= 0 && index < sScaleTypeArray.length) {
            mScaleType = sScaleTypeArray[index];
        }
        mScaleOrientation = a.getInt(R.styleable.ImageDivideView_scale_orientation, 0);
        mScale = a.getFloat(R.styleable.ImageDivideView_scale_value, 0);

        a.recycle();
        // Runs after the attributes are read, since the children are built from them; the column
        // count is fixed from here on.
        init(context);
    }

    /**
     * Each child gets its own handler capturing its column index; the field is read at click time,
     * so the latest listener set receives the call.
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
        for (int i = 0; i < mList.size(); i++) {
            final int index = i ;
            mList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                       mOnImageClickListener.onClick(v, index);
                    }
                }
            });
        }
    }

    public OnImageClickListener getOnImageClickListener() {
        return mOnImageClickListener;
    }

    public ImageDivideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mList = new ArrayList<>();
        setOrientation(HORIZONTAL);
        int margin = mMargin;
        for (int i = 0; i < mColumnCount; i++) {
            SquareImageView iv = new SquareImageView(context);
            mList.add(iv);
            if (mScaleType == null) {
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                iv.setScaleType(mScaleType);
            }
            iv.setScale(mScaleOrientation, mScale);
            // Width 0 with weight 1 splits the space left after margins equally; e.g. 3 columns
            // with margin 10 leave two 10px gaps.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            int mChildWidth = mMaxChildWidth;
            if (mChildWidth > 0) {
                lp.width = mChildWidth;
                lp.height = LayoutParams.WRAP_CONTENT;
            } else {
                lp.weight = 1;
            }
            lp.leftMargin = (i == 0 ? 0 : margin);// first child has no left margin
            addView(iv, lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A nonzero mMaxWidth forces exactly that width; zero passes the parent's spec through
        // unchanged.
        super.onMeasure(mMaxWidth != 0 ? MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null listener throws IllegalArgumentException; a null or empty list hides the whole view.
     * E.g. with 3 columns, 5 elements bind only the first 3, and 2 elements bind 2 and blank the
     * third.
     */
    public <T> void setData(List<T> list, OnImageDivideBindDataListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            int cnt = Math.min(list.size(), mColumnCount);
            int i = 0;
            for (; i < cnt; i++) {
                ImageView iv = (ImageView) getChildAt(i);
                iv.setVisibility(VISIBLE);
                listener.onBindData(iv, list.get(i));
            }
            // Continues from where binding stopped, so only leftover slots change visibility.
            for (; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(mVisibilityWithNoData == 0 ? INVISIBLE : GONE);
            }
        }
    }

    public void setData(String[] imageUrls, OnImageDivideBindDataListener listener) {
        // A null array becomes a null list so the view is hidden rather than failing.
        List<String> list = (imageUrls == null ? null : Arrays.asList(imageUrls));
        setData(list, listener);
    }

    public interface OnImageDivideBindDataListener {
        void onBindData(ImageView iv, Object element);
    }

    public interface OnImageClickListener {
        void onClick(View v, int position);
    }

}
