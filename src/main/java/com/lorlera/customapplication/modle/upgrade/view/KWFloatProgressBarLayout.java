/*
 * A custom view that puts a progress bar and a percentage label into this layout. The label moves
 * along the bar as the value changes. The constructors all lead to initViews, which inflates the
 * child views and looks them up. kwUpdateCurrentPercent posts its label and bar updates through
 * View.post, so the changes run on the UI thread and wait until the views can be used.
 */
package com.lorlera.customapplication.modle.upgrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;

public class KWFloatProgressBarLayout extends RelativeLayout {

    private Context mContext;
    private ProgressBar mProgressBar;
    private TextView mTvCurrentPercent;

    public KWFloatProgressBarLayout(Context context) {
        this(context,null);
    }

    public KWFloatProgressBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public KWFloatProgressBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews(){
        // The layout is inflated with this view as its parent, so its children become children of
        // this layout. This has to happen before the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_upgrade_progressbar,this);

        mProgressBar = findViewById(R.id.pb_upgrade_progressbar);
        mTvCurrentPercent = findViewById(R.id.tv_progressbar_number);
    }

    public void kwUpdateCurrentPercent(final int percent){
        try{
            mTvCurrentPercent.post(new Runnable() {
                @Override
                public void run() {
                    // The number is followed by a percent sign, so 42 is shown as "42%".
                    StringBuilder builder = new StringBuilder(String.format("%s",percent)).append("%");
                    mTvCurrentPercent.setText(builder.toString());

                    // keep the label at least half its width from the left edge
                    float offset = 1.0f * (mProgressBar.getWidth() *percent) /100;
                    // Example: a bar 400 px wide at 25 gives an offset of 100. A label 60 px wide
                    // has a minimum of 30, so the label moves to 100. At 5 the offset is only 20,
                    // so the label moves to 30 instead.
                    mTvCurrentPercent.setTranslationX(Math.max(mTvCurrentPercent.getWidth() /2.0f, offset));
                }
            });

            mProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(percent);

                }
            });
        }catch (Exception  ignore){

        }

    }
}
