/*
 * Shows one of four states over an empty list, chosen by setErrorType, which sets the spinner,
 * picture and text visibility for that state. The layout is its own click listener and passes taps
 * on to the caller's listener, which is set through either setter, only in the error and no-data
 * states. The no-data picture, text and content placement can be set at any time and take effect
 * at once when the no-data state is showing.
 */
package com.quarinex.kidim.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinex.kidim.R;

/**
 * The state shown over an empty list: loading, network error (tap to retry), no data (with its
 * own text) or hidden. A tap reaches the layout-click listener only in the error and no-data
 * states.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Values for setErrorType and getErrorState; any other value shows the layout with all three
     * children hidden.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar mLoading;
    private final ImageView mImage;
    private final TextView mText;
    private int mNoDataImage;
    /**
     * The layout starts in the loading state, which the constructor also applies to the views.
     */
    private int mErrorState = NETWORK_LOADING;
    /**
     * An empty value means the no-data state falls back to the im_empty_no_data string.
     */
    private String mNoDataContent = "";
    private OnClickListener mListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mLoading = new ProgressBar(context);
        mImage = new ImageView(context);
        mImage.setVisibility(GONE);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Registered through super because the override below only stores the caller's listener;
        // calling the override would make mListener this layout, and onClick would then call
        // itself without end.
        super.setOnClickListener(this);
        setErrorType(NETWORK_LOADING);
    }

    @Override
    public void onClick(View v) {
        // Taps while loading or hidden are dropped, so a retry cannot start during a load.
        if (mListener != null && (mErrorState == NETWORK_ERROR || mErrorState == NODATA)) {
            mListener.onClick(v);
        }
    }

    /**
     * Routes the caller's listener into mListener, so both setters share one slot and the last
     * call wins.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mListener = l;
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setErrorType(int type) {
        mErrorState = type;
        // HIDE_LAYOUT hides the whole layout; every other type shows it, and the lines below pick
        // which child shows.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        mLoading.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        // The picture shows only in the no-data state and only once a non-zero picture has been
        // set.
        mImage.setVisibility(type == NODATA && mNoDataImage != 0 ? VISIBLE : GONE);
        switch (type) {
            case NETWORK_ERROR:
                mText.setText(R.string.im_empty_network_error);
                mText.setVisibility(VISIBLE);
                break;
            case NODATA:
                // With no content set, this shows the default string; after setNoDataContent("No
                // orders") it shows "No orders".
                mText.setText(TextUtils.isEmpty(mNoDataContent)
                        ? getContext().getString(R.string.im_empty_no_data) : mNoDataContent);
                mText.setVisibility(VISIBLE);
                break;
            default:
                mText.setVisibility(GONE);
                break;
        }
    }

    public int getErrorState() {
        return mErrorState;
    }

    public boolean isHide() {
        return mErrorState == HIDE_LAYOUT;
    }

    /** The picture shown over the no-data text. */
    public void setNoDataImage(int resId) {
        mNoDataImage = resId;
        mImage.setImageResource(resId);
        // Applies at once if the no-data state is already on screen; a resId of 0 hides the
        // picture.
        mImage.setVisibility(mErrorState == NODATA && resId != 0 ? VISIBLE : GONE);
    }

    /** Places the content (e.g. Gravity.TOP), topMarginDp below the top. */
    public void setContentGravity(int gravity, int topMarginDp) {
        // CENTER_HORIZONTAL is always added, so the content stays centred across whatever vertical
        // gravity is given.
        setGravity(gravity | android.view.Gravity.CENTER_HORIZONTAL);
        // The margin is converted from dp to pixels and truncated: 24 dp at density 2.0 gives 48
        // px. Only the top padding changes.
        setPadding(getPaddingLeft(), (int) (topMarginDp * getResources().getDisplayMetrics().density),
                getPaddingRight(), getPaddingBottom());
    }

    public void setNoDataContent(String content) {
        mNoDataContent = content;
        // While the no-data state is on screen the text changes at once, as given and without the
        // default-string fallback; that fallback applies on the next setErrorType(NODATA).
        if (mErrorState == NODATA) {
            mText.setText(content);
        }
    }
}
