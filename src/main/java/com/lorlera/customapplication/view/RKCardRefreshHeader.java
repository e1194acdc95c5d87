package com.lorlera.customapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The card home's pull-to-refresh header: the page hands it the lottie animation and the title
 * view that show the refresh; the refresh itself is the SmartRefreshLayout's.
 */
public class RKCardRefreshHeader extends FrameLayout {

    private LottieAnimationView lottieView;
    private TextView titleView;

    public RKCardRefreshHeader(Context context) {
        super(context);
    }

    public RKCardRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLottieView(LottieAnimationView lottieView, TextView titleView) {
        this.lottieView = lottieView;
        this.titleView = titleView;
    }
}
