/*
 * Draws an app title bar as a custom ViewGroup with five children built once in init: a background
 * row, a left image, a centered title row, a right row of action views and a one-pixel bottom
 * divider. onMeasure and onLayout keep the title centered on the screen by reserving, on both
 * sides, the width of whichever side row is wider. Action views come from IAction objects; each
 * view is tagged with its action and routes clicks through this view's onClick back to that
 * action. An optional subtitle with an up/down arrow is created lazily inside the title row and
 * keeps its own open flag.
 */
package com.quarinex.kidim.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import androidx.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.view.font.TypeFaceTextView;

import java.util.LinkedList;

public class TitleBarLayout extends ViewGroup implements View.OnClickListener {
    // ---------- Final fields
    public static final int DEFAULT_ACTION_HEIGHT = 48;
    public static final int DEFAULT_ACTION_WIDTH = 48;
    public static final int DEFAULT_ACTION_TEXT_SIZE = 15;
    public static final int DEFAULT_TITLE_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_ACTION_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_MAIN_TEXT_SIZE = 18;

    // ---------- Layout fields
    int mHeight;
    /**
     * 48dp in pixels; the default width of the left image and of action views.
     */
    int mWidth;
    /**
     * Display width read once in init; the right row and the title row are placed against this,
     * not against the bar's own measured width.
     */
    int mScreenWidth;

    // ---------- Child fields
    private LinearLayout mLeftLayout, mRightLayout, mBackgroundLayout,
            mCenterLayout;
    private ImageView mLeftImage;
    private TextView mCenterText;
    private View mDividerView;

    public TitleBarLayout(Context context) {
        super(context);
        init();
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("RtlHardcoded")
    private void init() {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mWidth = dip2px(DEFAULT_ACTION_WIDTH);
        mHeight = dip2px(DEFAULT_ACTION_HEIGHT);

        // 背景层
        mBackgroundLayout = new LinearLayout(getContext());
        // One params instance serves both the title text and the background row, since both want
        // wrap width and full height.
        LinearLayout.LayoutParams mLinLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        // 左标记布局
        mLeftLayout = new LinearLayout(getContext());
        mLeftImage = new ImageView(getContext());
        mLeftImage.setScaleType(ImageView.ScaleType.CENTER);
        // The image is fixed at 48x48dp, and scale type CENTER draws the drawable at its own size
        // in the middle.
        mLeftLayout.addView(mLeftImage, new LinearLayout.LayoutParams(mWidth,
                mHeight));

        // 中间文本层
        mCenterLayout = new LinearLayout(getContext());
        mCenterLayout.setGravity(Gravity.CENTER);

        mCenterText = new TypeFaceTextView(getContext());
        mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MAIN_TEXT_SIZE);
        mCenterText.setTextColor(DEFAULT_TITLE_TEXT_COLOR);
        mCenterText.setGravity(Gravity.CENTER);
        // Keeps the title on one line within the width onMeasure gives the title row.
        mCenterText.setMaxLines(1);
        mCenterLayout.addView(mCenterText, mLinLayoutParams);

        // 右动作布局
        mRightLayout = new LinearLayout(getContext());
        mDividerView = new View(getContext());
        // Child order sets drawing order: the background goes first so it lies under the left,
        // title and right rows, and the divider goes last on top.
        this.addView(mBackgroundLayout, mLinLayoutParams);
        this.addView(mLeftLayout, mLayoutParams);
        this.addView(mCenterLayout, mLayoutParams);
        this.addView(mRightLayout, mLayoutParams);
        // The divider is 1 pixel high and has no background until setBottomDivideView sets one.
        this.addView(mDividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED, EXACTLY, AT_MOST
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        // If the parent does not fix the height, the bar takes 48dp plus vertical padding and
        // passes that on as an exact height, so every child is measured to the same height; after
        // setImmersive the top padding adds the status bar height.
        if (heightMode != MeasureSpec.EXACTLY) {
            height = mHeight + getPaddingBottom() + getPaddingTop();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        measureChild(mLeftLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRightLayout, widthMeasureSpec, heightMeasureSpec);
        // 由左右布局组件决定中间title宽度,即占整个屏幕减去两倍的较宽一侧布局宽度
        if (mLeftLayout.getMeasuredWidth() > mRightLayout.getMeasuredWidth()) {
            mCenterLayout.measure(MeasureSpec.makeMeasureSpec(mScreenWidth
                            - mLeftLayout.getMeasuredWidth() * 2,
                    MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            mCenterLayout.measure(MeasureSpec.makeMeasureSpec(mScreenWidth
                            - mRightLayout.getMeasuredWidth() * 2,
                    MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        measureChild(mDividerView, widthMeasureSpec, heightMeasureSpec);
        // The width is the spec's size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * 设置内容沉浸，为状态栏留出顶部内边距
     */
    public TitleBarLayout setImmersive(boolean f) {
        // Only from API 19 up; below that the call changes nothing and just returns this.
        // requestLayout makes onMeasure add the new padding to the bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            if (f) {
                this.setPadding(0, getStatusBarHeight(getContext()), 0, 0);
            } else {
                this.setPadding(0, 0, 0, 0);
            }
            requestLayout();
        }
        return this;
    }

    /**
     * Takes a View visibility constant; GONE lets the left row measure narrower, which widens the
     * title row, while INVISIBLE keeps its 48dp.
     */
    public TitleBarLayout setLeftImageVisible(int visible) {
        mLeftImage.setVisibility(visible);
        return this;
    }

    public TitleBarLayout setLeftImage(int leftImage) {
        mLeftImage.setImageResource(leftImage);
        return this;
    }

    public TitleBarLayout setTitle(String title) {
        mCenterText.setText(title);
        return this;
    }

    public TitleBarLayout setTitle(int strID) {
        mCenterText.setText(getResources().getString(strID));
        return this;
    }

    public TitleBarLayout setTitleColor(@ColorInt int color) {
        mCenterText.setTextColor(color);
        return this;
    }

    /**
     * The listener goes on the image, not on the whole left row.
     */
    public TitleBarLayout setLeftOnClick(OnClickListener clickListener) {
        mLeftImage.setOnClickListener(clickListener);
        return this;
    }

    public TitleBarLayout setBackgroundLayoutColor(@ColorInt int color) {
        mBackgroundLayout.setBackgroundColor(color);
        return this;
    }

    /** A picture behind the whole bar (e.g. the message box's gradient). */
    public TitleBarLayout setBackgroundWithDrawable(android.graphics.drawable.Drawable drawable) {
        mBackgroundLayout.setBackground(drawable);
        return this;
    }

    public void setBackgroundLayoutAlpha(float alpha) {
        mBackgroundLayout.setAlpha(alpha);
    }

    // ---- the subtitle beside the title (the group chats' top area switch): its text and an up/down arrow ----

    /** Told when the subtitle is tapped, with the state it switched to (open: the top area shown). */
    public interface IKWIMTitleBarSubtitleClickListener {
        void onSubtitleStatus(boolean isOpen);
    }

    private TextView mSubtitleText;
    private boolean mSubtitleOpen;
    private boolean mSubtitleDrawable;
    private IKWIMTitleBarSubtitleClickListener mSubtitleClickListener;

    /**
     * Creates the subtitle on first call and appends it to the title row after the title text,
     * hidden, at 12sp (15 - 3); later calls return the same view. Every public subtitle method
     * goes through this, so any of them creates it.
     */
    private TextView subtitle() {
        if (mSubtitleText == null) {
            mSubtitleText = new TextView(getContext());
            mSubtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ACTION_TEXT_SIZE - 3);
            mSubtitleText.setTextColor(DEFAULT_ACTION_TEXT_COLOR);
            mSubtitleText.setGravity(Gravity.CENTER);
            mSubtitleText.setMaxLines(1);
            mSubtitleText.setVisibility(GONE);
            mSubtitleText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored state and reports the new value; the arrow is not redrawn
                    // here, so a listener that wants it to follow calls kwUpdateUpDownUI.
                    mSubtitleOpen = !mSubtitleOpen;
                    if (mSubtitleClickListener != null) {
                        mSubtitleClickListener.onSubtitleStatus(mSubtitleOpen);
                    }
                }
            });
            mCenterLayout.addView(mSubtitleText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return mSubtitleText;
    }

    /** Hides (true) or shows the title text. */
    public void kwSetHideTitleStatus(boolean hide) {
        mCenterText.setVisibility(hide ? GONE : VISIBLE);
    }

    /** Whether the subtitle carries the up/down arrow. */
    public void kwSetSubtitleDrawbleStatus(boolean show) {
        mSubtitleDrawable = show;
        // Redraws the arrow at once, which also creates the subtitle if it did not exist yet.
        kwUpdateUpDownUI();
    }

    public void kwShowSubtitle() {
        subtitle().setVisibility(VISIBLE);
    }

    public void kwHideSubtitle() {
        subtitle().setVisibility(GONE);
    }

    public void kwSetSubtitleContent(String content) {
        subtitle().setText(content);
    }

    /** The subtitle's state (open: the top area shown), without telling the listener. */
    public void kwSetSubtitleCurrentStatus(boolean isOpen) {
        // Does not redraw the arrow either; call kwUpdateUpDownUI afterwards to show the new
        // state.
        mSubtitleOpen = isOpen;
    }

    /** The arrow pointing down, whatever the state. */
    public void kwSetDefaultUpDownUI() {
        // With the arrow turned off by kwSetSubtitleDrawbleStatus(false) this clears the
        // right-hand drawable instead.
        subtitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, mSubtitleDrawable ? android.R.drawable.arrow_down_float : 0, 0);
    }

    /** The arrow showing the state: up while open, down while closed. */
    public void kwUpdateUpDownUI() {
        // Arrow off gives resource 0, which clears the drawable; otherwise open picks the up arrow
        // and closed the down arrow, both platform drawables.
        subtitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, !mSubtitleDrawable ? 0
                : mSubtitleOpen ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float, 0);
    }

    public void setTitleBarSubtitleClickListener(IKWIMTitleBarSubtitleClickListener listener) {
        mSubtitleClickListener = listener;
    }

    public TitleBarLayout setCustomCenterTitle(View view) {
        // Clears every child of the title row, including the title text and any subtitle, then
        // adds the given view; a null view leaves the row untouched.
        if (view != null) {
            mCenterLayout.removeAllViews();
            mCenterLayout.addView(view);
        }
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The background spans the whole bar including the top padding, so its color or drawable
        // also sits behind the status bar in immersive mode.
        mBackgroundLayout.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mLeftLayout.layout(0, getPaddingTop(),
                mLeftLayout.getMeasuredWidth(),
                mLeftLayout.getMeasuredHeight() + getPaddingTop());
        // The right row is pinned to the screen's right edge through mScreenWidth.
        mRightLayout.layout(mScreenWidth - mRightLayout.getMeasuredWidth(),
                getPaddingTop(), mScreenWidth,
                mRightLayout.getMeasuredHeight() + getPaddingTop());
        // Mirrors onMeasure: with left 132px and right 264px on a 1080px screen, the title row
        // runs from 264 to 816, from the top padding down to the bottom.
        if (mLeftLayout.getMeasuredWidth() > mRightLayout.getMeasuredWidth()) {
            mCenterLayout.layout(mLeftLayout.getMeasuredWidth(), getPaddingTop(), mScreenWidth - mLeftLayout.getMeasuredWidth(), getMeasuredHeight());
        } else {
            mCenterLayout.layout(mRightLayout.getMeasuredWidth(), getPaddingTop(), mScreenWidth - mRightLayout.getMeasuredWidth(), getMeasuredHeight());
        }
        // The divider sits on the bottom edge, as tall as its measured height, which is 1 pixel
        // from its params in init.
        mDividerView.layout(0, getMeasuredHeight() - mDividerView.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());

    }

    @Override
    public void onClick(View v) {
        // Only views added through inflateAction get this listener, and each carries its IAction
        // as tag.
        IAction action = (IAction) v.getTag();
        action.performAction(v);
    }

    /**
     * Appends in list order, each at the current end of the right row.
     */
    public void addActions(ActionList actionList) {
        int actions = actionList.size();
        for (int i = 0; i < actions; i++) {
            addAction(actionList.get(i));
        }
    }

    public View addAction(IAction action) {
        // Using the child count as index appends after the existing actions.
        final int index = mRightLayout.getChildCount();
        return addAction(action, index);
    }

    public View addAction(IAction action, int index) {
        // A null view from the action adds nothing and is returned as null.
        final View view = inflateAction(action);
        if (view != null) {
            ViewGroup.LayoutParams lp = action.getActionLayoutParams();
            // Without params from the action the view gets the 48x48dp default.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(mWidth, mHeight);
            }
            mRightLayout.addView(view, index, lp);
        }
        return view;
    }

    public void removeAllActions() {
        mRightLayout.removeAllViews();
    }

    public void removeActionAt(int position) {
        mRightLayout.removeViewAt(position);
    }

    public void removeAction(IAction action) {
        // Tags are compared with equals, so a child tagged with an equal action is a match.
        int childCount = mRightLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mRightLayout.getChildAt(i);
            if (view != null) {
                Object tag = view.getTag();
                if (tag instanceof IAction && tag.equals(action)) {
                    mRightLayout.removeView(view);
                }
            }
        }
    }

    public void hideAction(IAction action) {
        int childCount = mRightLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mRightLayout.getChildAt(i);
            if (view != null) {
                Object tag = view.getTag();
                // Only the first match is hidden; INVISIBLE keeps its space, so the title row's
                // width does not change.
                if (tag instanceof IAction && tag.equals(action)) {
                    view.setVisibility(View.INVISIBLE);
                    return;
                }
            }
        }
    }

    public void showAction(IAction action) {
        int childCount = mRightLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mRightLayout.getChildAt(i);
            if (view != null) {
                Object tag = view.getTag();
                if (tag instanceof IAction && tag.equals(action)) {
                    // Only the first match is shown.
                    view.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    private View inflateAction(IAction action) {
        View view = action.getActionView(getContext());
        if (view != null) {
            // The tag ties the view to its action for onClick and for the find, hide, show and
            // remove lookups.
            view.setTag(action);
            view.setOnClickListener(this);
        }
        return view;
    }

    public View getViewByAction(IAction action) {
        // findViewWithTag checks this bar and its descendants, matching with equals, and returns
        // the first hit.
        return findViewWithTag(action);
    }

    /**
     * A LinkedList of actions, handed whole to addActions.
     */
    public static class ActionList extends LinkedList<IAction> {

    }

    /**
     * Uses the system display density, not the view's: at density 2.75, 48dp gives 48 * 2.75 + 0.5
     * = 132.5, truncated to 132 pixels; the added 0.5 rounds to nearest.
     */
    public static int dip2px(int dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status bar height dimension by name; returns 0 if the platform
        // has none.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * The argument is a resource id handed to setBackgroundResource; the divider is then made
     * visible.
     */
    public void setBottomDivideView(int colorRes) {
        mDividerView.setBackgroundResource(colorRes);
        mDividerView.setVisibility(VISIBLE);
    }


}
