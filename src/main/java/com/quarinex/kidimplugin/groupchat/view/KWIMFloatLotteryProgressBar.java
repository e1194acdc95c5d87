/*
 * Shows a user's score as a bar and as a number, plus three reward icons that switch to an opened
 * image as the model's lost score reaches fixed levels. initViews inflates the layout into this
 * view and keeps its parts; kwHandleProgressBarUI applies one model to them.
 */
package com.quarinex.kidimplugin.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.model.KWIMActivityIndividualScoreModel;

public class KWIMFloatLotteryProgressBar extends RelativeLayout{

    private ProgressBar mProgressBar;

    private ImageView mIvFirstReward;

    private ImageView mIvSecondReward;

    private ImageView mIvThirdReward;

    private TextView mTvCurrentScale;

    private Context mContext;

    public KWIMFloatLotteryProgressBar(Context context) {
        this(context,null);
    }

    public KWIMFloatLotteryProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public KWIMFloatLotteryProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.implugin_view_float_reward_progressbar,this);
        mProgressBar = (ProgressBar)view.findViewById(R.id.pb_implugin_reward_progressbar);
        mIvFirstReward = (ImageView)view.findViewById(R.id.iv_implugin_first_reward);
        mIvSecondReward = (ImageView)view.findViewById(R.id.iv_implugin_second_reward);
        mIvThirdReward = (ImageView)view.findViewById(R.id.iv_implugin_third_reward);
        mTvCurrentScale = (TextView)view.findViewById(R.id.tv_implugin_reward_current_scale);
    }

    public void kwHandleProgressBarUI(KWIMActivityIndividualScoreModel model){
        // 一定积分 对应 一定的进度  30个积分对应60进度 50个积分对应100进度
        mProgressBar.setProgress(Math.min(model.getScoreAmount()*2,100));
        // The doubled value is capped at 100, so 60 points also show 100; the model must not be
        // null.
        mTvCurrentScale.setText(String.valueOf(model.getScoreAmount()));
        // The thresholds 15, 30 and 45 apply to getLostScore, not to the score shown; for example,
        // 32 opens the first two icons. Icons are only ever set to opened here, so a lower value
        // later does not close them again.
        if(model.getLostScore() >= 15) {
            mIvFirstReward.setImageResource(R.drawable.implugin_icon_reward_opened);
        }
        if(model.getLostScore() >= 30){
            mIvSecondReward.setImageResource(R.drawable.implugin_icon_reward_opened);
        }
        if(model.getLostScore() >= 45){
            mIvThirdReward.setImageResource(R.drawable.implugin_icon_reward_opened);
        }
    }
}
