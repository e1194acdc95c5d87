/*
 * Base for a floating overlay view that inflates a layout chosen by the subclass into itself and
 * keeps references to its common child views. The constructor calls initView, so getLayoutId runs
 * before the subclass constructor body, and subclass fields assigned there are still unset at that
 * point. Any id the layout lacks leaves its field null.
 */
package com.quarinex.kidim.bi.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;

public abstract class KWIMBaseGlobleView extends FrameLayout {
    protected View globleMainView;
    protected View titleView;
    protected ImageView mImageView;
    protected TextView titleTextView;
    protected TextView subtitleTextView;
    protected ImageView stateImageView;
    protected ImageView closeImageView;
    protected ImageView gifImageView;
    protected ImageView circleImageView;
    protected View shrinkView;
    public boolean hasShrink = false;

    public KWIMBaseGlobleView(Context context) {
        this(context, null);
    }

    public KWIMBaseGlobleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        // Passing this as the root attaches the inflated views as children of this FrameLayout, so
        // the following lookups find them.
        inflate(context, getLayoutId(), this);
        globleMainView = findViewById(R.id.globle_main);
        titleView = findViewById(R.id.title_layout);
        mImageView = findViewById(R.id.globle_img);
        titleTextView = findViewById(R.id.globle_name);
        subtitleTextView = findViewById(R.id.subtitle);
        stateImageView = findViewById(R.id.globle_state);
        closeImageView = findViewById(R.id.globle_colse);
        gifImageView = findViewById(R.id.globle_playing);
        circleImageView = findViewById(R.id.circle_img);
        shrinkView = findViewById(R.id.shrink_layout);
    }

    public abstract int getLayoutId();
}
