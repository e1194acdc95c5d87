/*
 * A LinearLayout that inflates loading_view into itself. Taps on its loading_layout are reported
 * to an OnHideListener, but only while that layout is visible.
 */
package com.lorlera.customapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorlera.customapplication.R;

public class LoadingView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mLayout;
    private OnHideListener mListener;

    /**
     * Only the (Context, AttributeSet) constructor exists, so this view is created from XML
     * layouts.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(mContext);
    }

    private void init(Context context) {
        if (context != null) {
            // With a null root, inflate returns the layout's root view, which is then added to
            // fill this view. findViewById below searches the children just added.
            View view = inflate(context, R.layout.loading_view, null);
            addView(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            mLayout = (RelativeLayout) findViewById(R.id.loading_layout);
            mLayout.setOnClickListener(this);

        }
    }

    public void setHideListener(OnHideListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mLayout) {
            // Clicks arriving while the layout is not VISIBLE are ignored. With no listener set,
            // the clickable layout still takes the tap but nothing is reported.
            if (mListener != null && mLayout != null && mLayout.getVisibility() == View.VISIBLE) {
                mListener.onHideClick();
            }

        }

    }

    public interface OnHideListener {
        void onHideClick();
    }

}
