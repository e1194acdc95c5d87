/*
 * A custom title bar that inflates its own layout into itself at a fixed 46dp height and keeps
 * references to the title, subtitle, left and right icons, left and right texts and bottom line.
 * Callers then set it up through setters, most of which return quietly when the child view was
 * never found. The back icon's clicks go to onClick, which forwards them to an OnBackListener
 * while that icon is visible. Setting a listener directly on the back icon replaces that routing.
 */
package com.quarinex.kidim.ui.ktailnoticemsg.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.util.DisplayUtil;

public class TitleBar extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mText;
    private TextView mLeftTV;
    private TextView mRightTV;
    private TextView mRightTV1;
    private TextView mSubText;
    private ImageView mLeftCancel;
    private View mLine;
    private RelativeLayout rootView;
    /**
     * Called from onClick when the back icon is clicked while visible. It stays null until
     * setOnBackListener is called.
     */
    private OnBackListener mListener;
    private View contentLayout;

    public ImageView mAction;
    public ImageView mLeftBack;

    /**
     * The attribute set is handed to LinearLayout. Everything else is built in init from the fixed
     * layout resource.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        // With no context nothing is inflated and every child field stays null, which the null
        // checks in the setters allow for.
        if (context == null) {
            return;
        }
        // Inflating with a null parent ignores the layout's own root size. The addView call then
        // gives it full width and 46dp converted to pixels.
        View view = inflate(context, R.layout.kidim_title_bar, null);
        addView(view, LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 46.0F));
        // These lookups search this view's children, so they only find anything after the inflated
        // layout has been added above.
        rootView = (RelativeLayout) findViewById(R.id.title_bar_view);
        mText = (TextView) findViewById(R.id.title);
        mSubText = (TextView) findViewById(R.id.second_title);
        mLeftBack = (ImageView) findViewById(R.id.title_left_action);
        mLeftCancel = (ImageView) findViewById(R.id.title_left_cancel);
        // Only the back icon is wired to this class, so onClick only has one source to handle.
        mLeftBack.setOnClickListener(this);
        mLeftTV = (TextView) findViewById(R.id.title_left_textview);
        mAction = (ImageView) findViewById(R.id.title_right_action);
        mRightTV = (TextView) findViewById(R.id.title_right_textview);
        mRightTV1 = (TextView) findViewById(R.id.title_right_textview1);
        mLine = findViewById(R.id.title_bottom_line);
        contentLayout = findViewById(R.id.title_content_layout);
    }

    public void setTitleText(int id) {
        setTitleText(mContext.getString(id));
    }

    public void setSubTitleText(int id) {
        setSubTitleText(mContext.getString(id));
    }

    public void setTitleLeftDraw(Drawable drawaString) {
        if (null == mText || null == drawaString) {
            return;
        }
        mText.setCompoundDrawablesWithIntrinsicBounds(drawaString, null, null, null);
    }

    /**
     * Empty text is ignored and the old title stays, while setTitleStr writes any text, including
     * an empty one.
     */
    public void setTitleText(String text) {
        if (null == mText || TextUtils.isEmpty(text)) {
            return;
        }
        mText.setText(text);
    }

    public void setSubTitleText(String text) {
        if (null == mSubText) {
            return;
        }
        mSubText.setText(text);
        // Passing null or an empty string clears the subtitle and removes it from the layout with
        // GONE, not INVISIBLE.
        mSubText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setSubTextColor(int res) {
        if (null == mSubText) {
            return;
        }
        // The argument is a color resource id, resolved through Resources.getColor and not used as
        // a raw color.
        mSubText.setTextColor(getResources().getColor(res));
    }

    public void setTitleStr(int id) {
        setTitleStr(mContext.getString(id));
    }

    public void setTitleStr(String text) {
        mText.setText(text);
    }

    public void setTitleTextColor(int id) {
        // Ids of zero or below are skipped, because they cannot be a valid resource id.
        if (null == mText || id <= 0) {
            return;
        }
        mText.setTextColor(getResources().getColor(id));
    }

    public void setLeftTvVisibility(int vis) {
        if (null == mLeftTV) {
            return;
        }
        mLeftTV.setVisibility(vis);
    }

    public void setLeftTvText(int résId) {
        if (null == mLeftTV) {
            return;
        }
        mLeftTV.setText(résId);
    }

    public TextView getLeftTv() {
        return mLeftTV;
    }
    public void setLeftTvText(String str) {
        if (null == mLeftTV) {
            return;
        }
        mLeftTV.setText(str);
    }

    /**
     * A null listener is ignored, so an earlier listener stays in place. The right-side listener
     * setters pass null through and clear the listener instead.
     */
    public void setLeftTvListener(OnClickListener listener) {
        if(listener != null) {
            mLeftTV.setOnClickListener(listener);
        }
    }

    public void setLeftVisibility(int vis) {
        if (null == mLeftBack) {
            return;
        }
        mLeftBack.setVisibility(vis);
    }

    public void setLeftCancleVisibility(int vis) {
        if (null == mLeftCancel) {
            return;
        }
        mLeftCancel.setVisibility(vis);
    }

    public void setRightActionVisibility(int vis) {
        if (null == mAction) {
            return;
        }
        mAction.setVisibility(vis);
    }
    public void setRightActionEnable(boolean enable) {
        if (null == mAction) {
            return;
        }
        mAction.setEnabled(enable);
    }

    public void setRightActionRes(int res) {
        if (mAction != null) {
            mAction.setImageResource(res);
        }
    }

    public void setRightActionListener(OnClickListener listener) {
        if (mAction != null) {
            mAction.setOnClickListener(listener);
        }
    }

    public void setRightTvVisibility(int vis) {
        if (null == mRightTV) {
            return;
        }
        mRightTV.setVisibility(vis);
    }

    public void setRightExtraTvVisibility(int vis) {
        if (null == mRightTV1) {
            return;
        }
        mRightTV1.setVisibility(vis);
    }

    /**
     * The int overload resolves the string and delegates, so an empty string resource leaves the
     * current text unchanged.
     */
    public void setRightTvText(int résId) {
        if (mRightTV != null) {
            setRightTvText(mContext.getString(résId));
        }
    }

    public void setRightExtraTvText(int résId) {
        if (mRightTV1 != null) {
            setRightExtraTvText(mContext.getString(résId));
        }
    }

    /**
     * One size is applied to both right-hand texts. TextView.setTextSize treats the value as
     * scaled pixels.
     */
    public void setRightTextSize(float size) {
        if (mRightTV != null) {
            mRightTV.setTextSize(size);
        }
        if (mRightTV1 != null) {
            mRightTV1.setTextSize(size);
        }
    }

    public void setRightExtraTvText(String str) {
        if (mRightTV1 != null && !TextUtils.isEmpty(str)) {
            mRightTV1.setText(str);
        }
    }

    public void setRightTvText(String str) {
        if (mRightTV != null && !TextUtils.isEmpty(str)) {
            mRightTV.setText(str);
        }
    }

    public void setRightTvColor(int id) {
        if (null == mRightTV) {
            return;
        }
        mRightTV.setTextColor(getResources().getColor(id));
    }

    public void setRightExtraTvColor(int id) {
        if (mRightTV1 != null) {
            mRightTV1.setTextColor(getResources().getColor(id));
        }
    }

    public void setRightTVDrawable(int id) {
        if (null == mRightTV) {
            return;
        }
        // The icon sits to the left of the text, with 20 pixels between them. The pixel value is
        // not converted from dp.
        mRightTV.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        mRightTV.setCompoundDrawablePadding(20);
    }

    public void setRightExtraTVDrawable(int id) {
        if (mRightTV1 == null) {
            return;
        }
        // This text gets its icon above the text instead, and its padding is replaced with fixed
        // pixel values.
        mRightTV1.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
        mRightTV1.setPadding(20, 14, 20, 10);
    }

    public void setRightTvListener(OnClickListener listener) {
        if (mRightTV != null) {
            mRightTV.setOnClickListener(listener);
        }
    }

    public void setRightExtraTvListener(OnClickListener listener) {
        if (mRightTV1 != null) {
            mRightTV1.setOnClickListener(listener);
        }
    }

    /**
     * This replaces the title bar itself as the back icon's click listener, after which onClick
     * and any OnBackListener no longer fire for that icon.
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

    public interface OnBackListener {
        void onBackClick();
    }

    public void setOnBackListener(OnBackListener listener) {
        this.mListener = listener;
    }

    public void setBottomLineVisibility(int vis) {
        if (null == mLine) {
            return;
        }
        mLine.setVisibility(vis);
    }

    public void setBottomLineColor(int color) {
        mLine.setBackgroundColor(color);
    }

    public TextView getRightTv() {
        return mRightTV;
    }

    public void setBackgroudRes(int res) {
        if (null == rootView) {
            return;
        }
        // Colors the inner root layout from a color resource id. setBackgroundColor below takes a
        // raw color value.
        rootView.setBackgroundColor(mContext.getResources().getColor(res));
    }

    /**
     * The inner root layout covers the visible bar, so the color goes there and not to this
     * LinearLayout's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public void setLeftActionRes(int res) {
        if (null != mLeftBack) {
            mLeftBack.setImageResource(res);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLeftBack) {
            // A hidden or gone back icon gets no clicks, and this visibility check blocks the
            // callback as well.
            if (mListener != null && mLeftBack != null && mLeftBack.getVisibility() == VISIBLE) {
                mListener.onBackClick();
            }
        }
    }
}
