/*
 * A custom ViewGroup title bar that positions the six children it tracks: a navigation button and
 * a close button packed from the left, an action container pinned to the right, a centre title
 * that is either a TextView or a custom view, and a bottom divider line. XML attributes are read
 * once in the constructor, and initViews then pushes each value through the same public setters
 * callers use, so children are created lazily and are added or removed as their content appears or
 * clears. Removed children keep their field references for reuse, so measuring and layout check
 * shouldLayout first. onMeasure fixes the bar height, and onLayout places children from the left
 * and centres the title.
 */
package com.quarinex.component.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.R;

/**
 * 描述：TitleBarLayout
 */
public class TitleBarLayout extends ViewGroup {
    /**
     * Used as a raw pixel height when no divider height attribute is given, not converted from dp.
     */
    public static final int DEFAULT_TITLE_DIVIDER_HEIGHT = 1;
    /**
     * Bar height in dp, passed through TitleBarUtils.dp2px when the parent does not give an exact
     * height.
     */
    public static final int DEFAULT_TITLE_HEIGHT = 48;

    /**
     * Background resource id shared by the navigation button, the close button and every action; 0
     * means no background is set.
     */
    private int mTitleActionBackground;
    private View mTitleCustomView;
    private int mTitleCustomResId;
    private TextView mTitleTextView;
    private String mTitleText;
    private int mTitleTextSize;
    private int mTitleTextColor;
    private int mTitleActionTextSize;
    private int mTitleActionTextColor;
    private int mTitleActionWidth;
    private int mTitleNavigationWidth;
    private Drawable mTitleNavigationIcon;
    private Drawable mTitleCloseIcon;
    private int mTitleCloseWidth;
    private boolean mTitleImmersive;
    private TitleActionView mActionLayout;
    private View mBottomDividerView;
    private int mTitleDividerHeight;
    private int mTitleDividerColor;
    private boolean mTitleDividerEnable;
    private ImageView mNavButtonView;
    private ImageView mCloseButtonView;
    private boolean mTitleNavigationEnable;
    private boolean mTitleCloseEnable;
    /**
     * Only exactly Gravity.LEFT or Gravity.RIGHT switch onLayout to the one-sided title span; any
     * other value, including the default 0, centres the title.
     */
    private int gravity;
    private int mScreenWidth;

    public TitleBarLayout(Context context) {
        super(context);
        handleTypedArray(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleTypedArray(context, attrs);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleTypedArray(context, attrs);
    }

    /**
     * Zero and null act as "unset" for every attribute read here. With null attrs (the
     * one-argument constructor), initViews still runs on Java defaults: no title, no icons, no
     * divider and no custom view.
     */
    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
            mTitleText = a.getString(R.styleable.TitleBarLayout_titleBarText);
            mTitleTextSize = a.getDimensionPixelSize(R.styleable.TitleBarLayout_titleBarTextSize, 0);
            mTitleTextColor = a.getColor(R.styleable.TitleBarLayout_titleBarTextColor, 0);
            mTitleDividerColor = a.getColor(R.styleable.TitleBarLayout_titleBarDividerColor, 0);
            mTitleDividerHeight = a.getDimensionPixelSize(R.styleable.TitleBarLayout_titleBarDividerHeight, 0);
            mTitleDividerEnable = a.getBoolean(R.styleable.TitleBarLayout_titleBarDividerEnable, true);
            mTitleActionTextSize = a.getDimensionPixelSize(R.styleable.TitleBarLayout_titleBarActionTextSize, 0);
            mTitleActionTextColor = a.getColor(R.styleable.TitleBarLayout_titleBarActionTextColor, 0);
            mTitleActionWidth = a.getDimensionPixelOffset(R.styleable.TitleBarLayout_titleBarActionWidth, 0);
            mTitleNavigationWidth = a.getDimensionPixelOffset(R.styleable.TitleBarLayout_titleBarNavigationWidth, 0);
            mTitleNavigationIcon = a.getDrawable(R.styleable.TitleBarLayout_titleBarNavigationIcon);
            mTitleNavigationEnable = a.getBoolean(R.styleable.TitleBarLayout_titleBarNavigationEnable, true);
            mTitleCloseIcon = a.getDrawable(R.styleable.TitleBarLayout_titleBarCloseIcon);
            mTitleCloseWidth = a.getDimensionPixelOffset(R.styleable.TitleBarLayout_titleBarCloseWidth, 0);
            mTitleCloseEnable = a.getBoolean(R.styleable.TitleBarLayout_titleBarCloseEnable, false);
            mTitleImmersive = a.getBoolean(R.styleable.TitleBarLayout_titleBarImmersive, false);
            mTitleCustomResId = a.getResourceId(R.styleable.TitleBarLayout_titleBarCustomView, 0);
            mTitleActionBackground = a.getResourceId(R.styleable.TitleBarLayout_titleBarActionBackground, 0);
            a.recycle();
        }
        initViews();
    }

    /**
     * The order matters: setTitleCustomView runs after setTitle, so when both a title text and a
     * custom layout are configured, setTitle(null) inside it detaches the text and the custom view
     * wins. setImmersive runs last and, on API 19 and above, resets left, right and bottom padding
     * to 0, overriding any padding given in XML.
     */
    private void initViews() {
        // The screen width is captured once and is not refreshed on rotation.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        setTitle(mTitleText);
        setNavigationIcon(mTitleNavigationIcon);
        setCloseIcon(mTitleCloseIcon);
        setDividerColor(mTitleDividerColor);
        setTitleCustomView(mTitleCustomResId);
        setImmersive(mTitleImmersive);
    }

    /**
     * 设置TitleBar中央自定义布局
     *
     * @param resId
     */
    public void setTitleCustomView(@LayoutRes int resId) {
        // A resId of 0 changes nothing; any custom view already shown stays in place.
        mTitleCustomResId = resId;
        if (mTitleCustomResId != 0) {
            // Passing this as root with attachToRoot false lets the layout's root attributes
            // become layout params without adding the view; the View overload adds it.
            View view = LayoutInflater.from(getContext()).inflate(mTitleCustomResId, this, false);
            setTitleCustomView(view);
        }
    }

    /**
     * 设置TitleBar中央自定义View
     *
     * @param view
     */
    public void setTitleCustomView(View view) {
        // Clearing the title also detaches the previous custom view, because setTitle always
        // removes mTitleCustomView. A null view skips that step, so the old custom view is left
        // attached but no longer tracked.
        if (view != null) {
            setTitle(null);
        }
        mTitleCustomView = view;
        if (mTitleCustomView != null) {
            addView(mTitleCustomView);
        }
    }

    /**
     * 设置TitleBar中央文本
     *
     * @param text
     */
    public void setTitle(String text) {
        // The text view is created on the first non-empty text and reused afterwards. Empty or
        // null text only detaches it, and a later call re-adds it with the layout params it kept
        // from its first add.
        if (!TextUtils.isEmpty(text)) {
            if (mTitleTextView == null) {
                final Context context = getContext();
                mTitleTextView = new TextView(context);
                mTitleTextView.setGravity(Gravity.CENTER);
                mTitleTextView.setSingleLine();
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                // Size and colour are applied only when non-zero, so an attribute colour of 0
                // leaves the TextView's default colour.
                if (mTitleTextSize != 0) {
                    // The stored size is in pixels and is applied as pixels.
                    mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
                }
                if (mTitleTextColor != 0) {
                    mTitleTextView.setTextColor(mTitleTextColor);
                }
                // Width is forced to MATCH_PARENT, so the measured title takes the full bar width,
                // and onLayout then squeezes it between the insets.
                LayoutParams lp = generateLayoutParams();
                lp.width = LayoutParams.MATCH_PARENT;
                addView(mTitleTextView, lp);
            } else if (!isChild(mTitleTextView)) {
                addView(mTitleTextView);
            }
        } else {
            if (mTitleTextView != null) {
                removeView(mTitleTextView);
            }
        }

        // Setting any title, even an empty one, detaches the custom view; its reference is kept,
        // and shouldLayout skips it because its parent is gone.
        if (mTitleCustomView != null) {
            removeView(mTitleCustomView);
        }

        if (mTitleTextView != null) {
            mTitleTextView.setText(text);
        }

        mTitleText = text;
    }

    /**
     * 设置TitleBar中央文本
     *
     * @param textId
     */
    public void setTitle(@StringRes int textId) {
        setTitle(getResources().getString(textId));
    }

    /**
     * 设置TitleBar中央文本颜色
     *
     * @param color
     */
    public void setTitleTextColor(@ColorInt int color) {
        // The colour is remembered so that a text view created later by setTitle picks it up,
        // unless it is 0.
        mTitleTextColor = color;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
    }

    /**
     * 设置TitleBar中央文本对齐方式
     *
     * @param gravity
     */
    public void setTitleGravity(int gravity) {
        // The stored gravity drives onLayout even when no text view exists yet. A text view
        // created later by setTitle starts with Gravity.CENTER instead.
        this.gravity = gravity;
        if (mTitleTextView != null) {
            mTitleTextView.setGravity(Gravity.CENTER_VERTICAL | gravity);
            requestLayout();
            invalidate();
        }
    }

    /**
     * 设置导航按键图标
     *
     * @param resId
     */
    public void setNavigationIcon(@DrawableRes int resId) {
        setNavigationIcon(AppCompatResources.getDrawable(getContext(), resId));
    }

    /**
     * 设置导航按键图标
     *
     * @param icon
     */
    public void setNavigationIcon(@Nullable Drawable icon) {
        // A null icon detaches the button but keeps the instance, with its listener and colour
        // filter, for reuse when an icon is set again.
        if (icon != null) {
            ensureNavButtonView();
            if (!isChild(mNavButtonView)) {
                addView(mNavButtonView);
            }
        } else if (mNavButtonView != null) {
            removeView(mNavButtonView);
        }
        if (mNavButtonView != null) {
            mNavButtonView.setImageDrawable(icon);
        }

        mTitleNavigationIcon = icon;
    }

    /**
     * 设置导航键着色
     *
     * @param color
     */
    public void setNavigationColorFilter(@ColorInt int color) {
        // This may create the button without adding it; it only becomes visible once
        // setNavigationIcon receives a non-null drawable.
        ensureNavButtonView();
        mNavButtonView.setColorFilter(color);
    }

    @Nullable
    public Drawable getNavigationIcon() {
        return mTitleNavigationIcon;
    }

    /**
     * 设置导航按键点击事件
     *
     * @param listener
     */
    public void setNavigationOnClickListener(OnClickListener listener) {
        // A listener can be set before any icon; the lazily created button keeps it until it is
        // attached.
        ensureNavButtonView();
        mNavButtonView.setOnClickListener(listener);
    }

    /**
     * Width comes from the navigation width attribute, or WRAP_CONTENT when it is 0. Height is
     * MATCH_PARENT from generateLayoutParams. Both are fixed when the button is first created.
     */
    private void ensureNavButtonView() {
        if (mNavButtonView == null) {
            mNavButtonView = new ImageView(getContext());
            mNavButtonView.setScaleType(ImageView.ScaleType.CENTER);
            LayoutParams lp = generateLayoutParams();
            if (mTitleNavigationWidth == 0) {
                lp.width = LayoutParams.WRAP_CONTENT;
            } else {
                lp.width = mTitleNavigationWidth;
            }
            mNavButtonView.setLayoutParams(lp);
            if (mTitleActionBackground != 0) {
                mNavButtonView.setBackgroundResource(mTitleActionBackground);
            }
        }
    }

    /**
     * 设置关闭按键图标
     *
     * @param resId
     */
    public void setCloseIcon(@DrawableRes int resId) {
        setCloseIcon(AppCompatResources.getDrawable(getContext(), resId));
    }

    /**
     * 设置关闭按键图标
     *
     * @param icon
     */
    public void setCloseIcon(@Nullable Drawable icon) {
        // The close button is handled the same way as the navigation button: null detaches it but
        // keeps the instance, and a non-null icon re-attaches it.
        if (icon != null) {
            ensureCloseView();
            if (!isChild(mCloseButtonView)) {
                addView(mCloseButtonView);
            }
        } else if (mCloseButtonView != null) {
            removeView(mCloseButtonView);
        }
        if (mCloseButtonView != null) {
            mCloseButtonView.setImageDrawable(icon);
        }

        mTitleCloseIcon = icon;
    }

    /**
     * 设置关闭按键着色
     *
     * @param color
     */
    public void setCloseColorFilter(@ColorInt int color) {
        // This may create the close button without adding it; it is only attached by a non-null
        // setCloseIcon.
        ensureCloseView();
        mCloseButtonView.setColorFilter(color);
    }

    @Nullable
    public Drawable getCloseIcon() {
        return mTitleCloseIcon;
    }

    /**
     * 设置关闭按钮事件
     *
     * @param listener
     */
    public void setCloseOnClickListener(OnClickListener listener) {
        ensureCloseView();
        mCloseButtonView.setOnClickListener(listener);
    }

    /**
     * The close width attribute is used, or WRAP_CONTENT when it is 0, and is fixed at creation.
     */
    private void ensureCloseView() {
        if (mCloseButtonView == null) {
            mCloseButtonView = new ImageView(getContext());
            mCloseButtonView.setScaleType(ImageView.ScaleType.CENTER);
            LayoutParams lp = generateLayoutParams();
            if (mTitleCloseWidth == 0) {
                lp.width = LayoutParams.WRAP_CONTENT;
            } else {
                lp.width = mTitleCloseWidth;
            }
            mCloseButtonView.setLayoutParams(lp);
            if (mTitleActionBackground != 0) {
                mCloseButtonView.setBackgroundResource(mTitleActionBackground);
            }
        }
    }

    /**
     * This height is added to the measured bar height in onMeasure and is also used as top
     * padding, so content sits below the status bar area.
     */
    private int mStatusBarHeight;

    /**
     * 设置沉浸式
     *
     * @param immersive
     */
    public void setImmersive(boolean immersive) {
        // Below API 19 the request is ignored: padding and mStatusBarHeight are left unchanged, so
        // the bar is not extended.
        if (Build.VERSION.SDK_INT < 19) {
            mTitleImmersive = false;
        } else {
            if (immersive) {
                mStatusBarHeight = TitleBarUtils.getStatusBarHeight(getContext());
            } else {
                mStatusBarHeight = 0;
            }
            setPadding(0, mStatusBarHeight, 0, 0);
            mTitleImmersive = immersive;
        }
    }

    /**
     * 设置TitleBar中央上下分割栏颜色
     *
     * @param color
     */
    public void setDividerColor(@ColorInt int color) {
        // The divider is created only when a non-zero colour arrives. Afterwards, colour 0 keeps
        // the view and paints it with that colour value, which is transparent. Its height is taken
        // once at creation, with a 0 attribute becoming 1 pixel.
        if (color != 0 && mBottomDividerView == null) {
            mBottomDividerView = new View(getContext());
            if (mTitleDividerHeight == 0) {
                mTitleDividerHeight = DEFAULT_TITLE_DIVIDER_HEIGHT;
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mTitleDividerHeight);
            addView(mBottomDividerView, lp);
        }
        if (mBottomDividerView != null) {
            mBottomDividerView.setBackgroundColor(color);
        }
        mTitleDividerColor = color;
    }

    /**
     * Tracked children may be detached yet still referenced, so a view counts only when it is
     * non-null, parented here and not GONE.
     */
    private boolean shouldLayout(View view) {
        return view != null && view.getParent() == this && view.getVisibility() != GONE;
    }

    /**
     * Callers pass only non-null views.
     */
    private boolean isChild(View view) {
        return view.getParent() == this;
    }

    /**
     * Every action method, including the remove and lookup ones, creates and attaches the
     * container on first use, even if no action is ever added.
     */
    private void ensureActionLayout() {
        if (mActionLayout == null) {
            mActionLayout = new TitleActionView(getContext());
            mActionLayout.setActionWidth(mTitleActionWidth);
            addView(mActionLayout, generateLayoutParams());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height spec is extended by the status bar height, and any other mode falls back
        // to the default height. For example, an exact 56px spec with a 24px status bar gives 80.
        // The result is then forced to EXACTLY for the children.
        int height = hMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) + mStatusBarHeight : TitleBarUtils.dp2px(DEFAULT_TITLE_HEIGHT) + mStatusBarHeight;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        // Each child is measured against the full parent width spec, ignoring its siblings.
        // measureChild subtracts the top padding, so MATCH_PARENT children get the height below
        // the status bar.
        if (shouldLayout(mNavButtonView)) {
            measureChild(mNavButtonView, widthMeasureSpec, heightSpec);
        }

        if (shouldLayout(mCloseButtonView)) {
            measureChild(mCloseButtonView, widthMeasureSpec, heightSpec);
        }

        if (shouldLayout(mActionLayout)) {
            measureChild(mActionLayout, widthMeasureSpec, heightSpec);
        }

        if (shouldLayout(mTitleTextView)) {
            measureChild(mTitleTextView, widthMeasureSpec, heightSpec);
        }

        if (shouldLayout(mTitleCustomView)) {
            measureChild(mTitleCustomView, widthMeasureSpec, heightSpec);
        }

        if (shouldLayout(mBottomDividerView)) {
            measureChild(mBottomDividerView, widthMeasureSpec, heightSpec);
        }

        // The width is the spec's size whatever its mode.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(maxWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child coordinates are relative to this view, so layout starts from the left padding.
        int left = getPaddingLeft();
        // top is the status bar padding and bottom is the full measured height, so the left and
        // centre children fill the space below the status bar.
        int top = getPaddingTop();
        int bottom = getMeasuredHeight();
        if (shouldLayout(mNavButtonView)) {
            // The right edge is left + the button's measured width.
            mNavButtonView.layout(left, top, left + mNavButtonView.getMeasuredWidth(), bottom);
            left += mNavButtonView.getMeasuredWidth();
        }

        if (shouldLayout(mCloseButtonView)) {
            // the navigation button may be absent, so only its laid-out width counts
            int navWidth = shouldLayout(mNavButtonView) ? mNavButtonView.getMeasuredWidth() : 0;
            // The close button follows the current left.
            mCloseButtonView.layout(left, top, left + mCloseButtonView.getMeasuredWidth(), bottom);
            left += mCloseButtonView.getMeasuredWidth();
        }

        // The action container ignores left-side children; if the title and buttons are wide, they
        // can overlap it.
        if (shouldLayout(mActionLayout)) {
            // Actions are pinned against this view's measured width.
            mActionLayout.layout(getMeasuredWidth() - mActionLayout.getMeasuredWidth(), top, getMeasuredWidth(), bottom);
        }
        if (shouldLayout(mTitleTextView)) {
            // right is the width taken by actions on the right edge, 0 when there are none.
            int right = 0;
            if (shouldLayout(mActionLayout)) {
                right = mActionLayout.getMeasuredWidth();
            }
            // With LEFT or RIGHT the title simply spans from the left buttons to the actions. For
            // example, left=120 and actions of 96 on a 1080px bar give 120 to 984.
            if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
                mTitleTextView.layout(left, top, getMeasuredWidth() - right, bottom);
            } else {
                // The larger inset is applied on both sides so the title stays centered in the bar.
                // For example, with left=120 and right=96 on a 1080px bar the title spans 120
                // to 960.
                if (left > right) {
                    mTitleTextView.layout(left, top, getMeasuredWidth() - left, bottom);
                } else {
                    mTitleTextView.layout(right, top, getMeasuredWidth() - right, bottom);
                }
            }
        }
        // The custom view is placed by the same rules as the text title.
        if (shouldLayout(mTitleCustomView)) {
            int right = 0;
            if (shouldLayout(mActionLayout)) {
                right = mActionLayout.getMeasuredWidth();
            }
            if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
                mTitleCustomView.layout(left, top, getMeasuredWidth() - right, bottom);
            } else {
                if (left > right) {
                    mTitleCustomView.layout(left, top, getMeasuredWidth() - left, bottom);
                } else {
                    mTitleCustomView.layout(right, top, getMeasuredWidth() - right, bottom);
                }
            }
        }
        if (shouldLayout(mBottomDividerView)) {
            // The divider spans the full width in the bottom rows of the bar, drawn over the other
            // children, which also extend to the bottom edge.
            mBottomDividerView.layout(0, getMeasuredHeight() - mBottomDividerView.getMeasuredHeight(),
                    getMeasuredWidth(), bottom);
        }
    }

    public void addActions(ActionList actionList) {
        ensureActionLayout();
        mActionLayout.addActions(actionList);
    }

    /**
     * The attributes are attached to the action before the container builds its view, and the
     * returned view is then stored on the same attributes object.
     */
    public View addAction(IAction action) {
        ensureActionLayout();
        ActionAttribute attrs = getActionAttrs(action);
        View view = mActionLayout.addAction(action);
        attrs.setActionView(view);
        return view;
    }

    public View addAction(IAction action, int index) {
        ensureActionLayout();
        ActionAttribute attrs = getActionAttrs(action);
        View view = mActionLayout.addAction(action, index);
        attrs.setActionView(view);
        return view;
    }

    public View addAction(IAction action, LayoutParams layoutParams) {
        ensureActionLayout();
        ActionAttribute attrs = getActionAttrs(action);
        View view = mActionLayout.addAction(action, layoutParams);
        attrs.setActionView(view);
        return view;
    }

    /**
     * A fresh attribute object is built for each call, copying the bar's current action styling,
     * and is handed to the action.
     */
    private ActionAttribute getActionAttrs(IAction action) {
        ActionAttribute attrs = new ActionAttribute();
        attrs.setActionBackground(mTitleActionBackground);
        attrs.setActionTextColor(mTitleActionTextColor);
        attrs.setActionTextSize(mTitleActionTextSize);
        attrs.setActionWidth(mTitleActionWidth);
        action.setActionAttrs(attrs);
        return attrs;
    }

    public void removeAllActions() {
        ensureActionLayout();
        mActionLayout.removeAllViews();
    }

    public void removeActionAt(int index) {
        ensureActionLayout();
        // Indexes refer to children of the action container, not of this bar.
        mActionLayout.removeViewAt(index);
    }

    public void removeAction(IAction action) {
        ensureActionLayout();
        mActionLayout.removeAction(action);
    }

    public void hideAction(IAction action) {
        ensureActionLayout();
        mActionLayout.hideAction(action);
    }

    public void showAction(IAction action) {
        ensureActionLayout();
        mActionLayout.showAction(action);
    }

    public View getViewByAction(IAction action) {
        ensureActionLayout();
        // Looks up a view whose tag equals the action, searching the container and its
        // descendants; it returns null when nothing matches.
        return mActionLayout.findViewWithTag(action);
    }

    /**
     * This no-argument overload gives wrap-content width and match-parent height; callers override
     * the width where needed.
     */
    protected LayoutParams generateLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
