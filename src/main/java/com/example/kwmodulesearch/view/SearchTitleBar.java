/*
 * Implements a search-page title bar that inflates one fixed layout into itself at a height of
 * 46dp and looks up its child views once in init. It then exposes setters that forward text,
 * colors, images, visibility and click listeners to those children. Most setters do nothing when
 * their child view is null. The back image starts with this class as its click listener, so a tap
 * reaches onClick, which calls the OnBackListener only while that image is visible. Calling
 * setLeftListener replaces that routing.
 */
package com.example.kwmodulesearch.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.util.SearchDisplayUtil;

public class SearchTitleBar extends LinearLayout implements View.OnClickListener {
    /**
     * mLeftBack and mAction are public so callers can reach these views directly. Every view field
     * here is assigned in init from the inflated layout.
     */
    public ImageView mLeftBack;
    private ImageView mLeftCancel;
    public ImageView mAction;
    private TextView mText;
    private TextView mSubText;
    private TextView mRightTV;
    private TextView mLeftTV;
    private TextView mRightTV1;
    /**
     * Set through setOnBackListener; while it is null, back taps are ignored.
     */
    private OnBackListener mListener;
    private Context mContext;
    private RelativeLayout rootView;
    private View mLine;
    private View contentLayout;

    public SearchTitleBar(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // With no context nothing is inflated, every view field stays null, and the null-guarded
        // setters do nothing.
        if (context == null) {
            return;
        }
        // The bar height is fixed at 46dp, converted to pixels by SearchDisplayUtil for the
        // current screen.
        int height = SearchDisplayUtil.dip2px(this.mContext, 46.0f);
        // The layout is inflated without a parent and then added with explicit params, so the
        // bar's width comes from MATCH_PARENT and its height from the computed pixels, not from
        // the layout file's root.
        View layout = inflate(context, R.layout.kwsearch_title_bar, null);
        addView(layout, MarginLayoutParams.MATCH_PARENT, height);

        // These lookups search the subtree just added, so they must run after addView or they
        // would return null.
        rootView = (RelativeLayout) findViewById(R.id.title_bar_view);
        mText = (TextView) findViewById(R.id.title);
        mSubText = (TextView) findViewById(R.id.second_title);
        mLeftBack = (ImageView) findViewById(R.id.title_left_action);
        mLeftCancel = (ImageView) findViewById(R.id.title_left_cancel);
        // The back image is the only child wired to this class's onClick; the other children get
        // listeners only through the setters.
        mLeftBack.setOnClickListener(this);
        mLeftTV = (TextView) findViewById(R.id.title_left_textview);
        mAction = (ImageView) findViewById(R.id.title_right_action);
        mRightTV = (TextView) findViewById(R.id.title_right_textview);
        mRightTV1 = (TextView) findViewById(R.id.title_right_textview1);
        mLine = findViewById(R.id.title_bottom_line);
        contentLayout = findViewById(R.id.title_content_layout);
    }

    public void setTitleText(int res) {
        setTitleText(mContext.getString(res));
    }

    public void setSubTitleText(int res) {
        setSubTitleText(mContext.getString(res));
    }

    public void setTitleLeftDraw(Drawable leftDraw) {
        if (mText != null && leftDraw != null) {
            mText.setCompoundDrawablesWithIntrinsicBounds(leftDraw, null, null, null);
        }
    }

    /**
     * A null or empty title is ignored and the previous text stays. setTitleStr is the variant
     * that can clear the title.
     */
    public void setTitleText(String title) {
        if (mText != null) {
            if (!TextUtils.isEmpty(title)) {
                mText.setText(title);
            }
        }
    }

    public void setSubTitleText(String title) {
        if (mSubText != null) {
            mSubText.setText(title);
            // An empty subtitle also hides the view with GONE, so it takes no space in the bar.
            mSubText.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
    }

    public void setSubTextColor(int id) {
        if (mSubText != null) {
            mSubText.setTextColor(getResources().getColor(id));
        }
    }


    public void setTitleStr(int id) {
        setTitleStr(mContext.getString(id));
    }

    /**
     * Sets any string, including an empty one, with no check that the title view exists.
     */
    public void setTitleStr(String str) {
        mText.setText(str);
    }

    public void setTitleTextColor(int strId) {
        // Resource ids are positive, so passing 0 or a negative value leaves the color unchanged.
        if (mText != null && strId > 0) {
            mText.setTextColor(getResources().getColor(strId));
        }
    }

    public void setLeftTvVisibility(int visibility) {
        if (mLeftTV != null) {
            mLeftTV.setVisibility(visibility);
        }
    }

    public void setLeftTvText(int sid) {
        if (mLeftTV != null) {
            mLeftTV.setText(sid);
        }
    }

    public TextView getLeftTv() {
        return mLeftTV;
    }

    public void setLeftTvText(String text) {
        if (mLeftTV != null) {
            mLeftTV.setText(text);
        }
    }

    /**
     * A null listener is skipped, so the existing listener stays rather than being cleared.
     */
    public void setLeftTvListener(OnClickListener cancelLister) {
        if (cancelLister != null) {
            mLeftTV.setOnClickListener(cancelLister);
        }

    }

    public void setLeftVisibility(int visibility) {
        if (mLeftBack != null) {
            mLeftBack.setVisibility(visibility);
        }
    }


    public void setLeftCancleVisibility(int visibility) {
        if (mLeftCancel != null) {
            mLeftCancel.setVisibility(visibility);
        }
    }

    public void setRightActionVisibility(int visibility) {
        if (mAction != null) {
            mAction.setVisibility(visibility);
        }
    }

    public void setRightActionEnable(boolean enable) {
        if (mAction != null) {
            mAction.setEnabled(enable);
        }
    }

    public void setRightActionRes(int imgId) {
        if (mAction != null) {
            mAction.setImageResource(imgId);
        }
    }

    public void setRightActionListener(OnClickListener shareListener) {
        if (mAction != null) {
            mAction.setOnClickListener(shareListener);
        }
    }

    public void setRightTvVisibility(int visibility) {
        if (mRightTV != null) {
            mRightTV.setVisibility(visibility);
        }
    }

    public void setRightExtraTvVisibility(int visibility) {
        if (mRightTV1 != null) {
            mRightTV1.setVisibility(visibility);
        }
    }

    /**
     * The int overloads resolve the string and delegate to the String versions, which ignore empty
     * text.
     */
    public void setRightTvText(int sid) {
        if (mRightTV != null) {
            setRightTvText(mContext.getString(sid));
        }
    }

    public void setRightExtraTvText(int sid) {
        if (mRightTV1 != null) {
            setRightExtraTvText(mContext.getString(sid));
        }
    }

    /**
     * Applies one size to both right-hand text views. TextView.setTextSize(float) reads the value
     * in sp.
     */
    public void setRightTextSize(float size) {
        if (mRightTV != null) {
            mRightTV.setTextSize(size);
        }
        if (mRightTV1 != null) {
            mRightTV1.setTextSize(size);
        }
    }


    public void setRightExtraTvText(String text) {
        if (mRightTV1 != null) {
            if (!TextUtils.isEmpty(text)) {
                mRightTV1.setText(text);
            }
        }
    }

    public void setRightTvText(String text) {
        if (mRightTV != null) {
            if (!TextUtils.isEmpty(text)) {
                mRightTV.setText(text);
            }
        }
    }

    public void setRightTvColor(int colorId) {
        if (mRightTV != null) {
            mRightTV.setTextColor(getResources().getColor(colorId));
        }
    }

    public void setRightExtraTvColor(int colorId) {
        if (mRightTV1 != null) {
            mRightTV1.setTextColor(getResources().getColor(colorId));
        }
    }

    public void setRightTVDrawable(int normal) {
        if (mRightTV != null) {
            // Puts the drawable to the left of the text, with a 20px gap between icon and text.
            mRightTV.setCompoundDrawablesWithIntrinsicBounds(normal, 0, 0, 0);
            mRightTV.setCompoundDrawablePadding(20);
        }
    }

    public void setRightExtraTVDrawable(int normal) {
        if (mRightTV1 != null) {
            // Puts the drawable above the text instead, and sets pixel padding of 20 left and
            // right, 14 top and 10 bottom.
            mRightTV1.setCompoundDrawablesWithIntrinsicBounds(0, normal, 0, 0);
            mRightTV1.setPadding(20, 14, 20, 10);
        }
    }

    public void setRightTvListener(OnClickListener deleteAllListener) {
        if (mRightTV != null) {
            mRightTV.setOnClickListener(deleteAllListener);
        }

    }

    public void setRightExtraTvListener(OnClickListener deleteAllListener) {
        if (mRightTV1 != null) {
            mRightTV1.setOnClickListener(deleteAllListener);
        }
    }

    /**
     * Replacing the back image's listener takes this class out of the click path, so the
     * OnBackListener stops firing for that image.
     */
    public void setLeftListener(OnClickListener listener) {

        if (mLeftBack != null) {
            mLeftBack.setOnClickListener(listener);
        }
    }

    public void setLeftCancelListener(OnClickListener listener) {

        if (mLeftCancel != null) {
            mLeftCancel.setOnClickListener(listener);
        }
    }

    public void setOnBackListener(OnBackListener listeners) {
        mListener = listeners;
    }

    public void setBottomLineVisibility(int visibility) {
        if (mLine != null) {
            mLine.setVisibility(visibility);
        }
    }

    public void setBottomLineColor(int color) {
        mLine.setBackgroundColor(color);
    }

    public TextView getRightTv() {
        return mRightTV;
    }

    public interface OnBackListener {
        void onBackClick();
    }

    /**
     * Takes a color resource id and resolves it, whereas setBackgroundColor takes a color value
     * that is already resolved.
     */
    public void setBackgroudRes(int res) {
        if (rootView != null) {
            rootView.setBackgroundColor(mContext.getResources().getColor(res));
        }
    }

    /**
     * Colors the inner root layout rather than this LinearLayout, so the inflated content's
     * background is what changes.
     */
    @Override
    public void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public void setLeftActionRes(int resId) {
        if (mLeftBack != null) {
            mLeftBack.setImageResource(resId);
        }
    }

    @Override
    public void onClick(View v) {

        // Compares views by identity. The visibility check keeps a hidden back button from
        // triggering onBackClick.
        if (v == mLeftBack) {
            if (mListener != null) {
                if (mLeftBack != null && mLeftBack.getVisibility() == VISIBLE) {
                    mListener.onBackClick();
                }
            }
        }

    }
}
