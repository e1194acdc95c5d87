/*
 * Builds a bottom lottery panel for a group activity, made of a scrolling winner marquee, a
 * progress bar, a lottery icon, a limited-time activity tip icon and a countdown text. Callers
 * push data in through kwUpdateUI, kwStartMarqueeUI and kwSetActivityInfo. Clicks on the two icons
 * reach onClick. There, the lottery icon passes the stored extra lottery count to the registered
 * listener. The tip icon records a statistic and opens the stored activity link. Both stored
 * values are read only at click time, so a click before they are set sends 0 or opens nothing.
 */
package com.quarinex.kidimplugin.groupchat.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.util.ControlFastClickUtils;
import com.quarinex.component.view.UpMarqueeView;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.activity.subactivity.KWIMActivity1218Obj;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.model.KWIMActivityIndividualScoreModel;

import java.util.ArrayList;

/**
 * 社群活动底部抽奖模块view
 */
public class KWIMGroupLotteryView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private UpMarqueeView upMarqueeView;

    private KWIMFloatLotteryProgressBar kwLotteryProgressBar;

    private ImageView mIvLottery,mIvActivityTip;

    private TextView mTvCountDownDay;

    /**
     * Copied from the op amount of the latest non-null model given to kwUpdateUI. It stays 0 until
     * then, and it is the number the lottery click reports.
     */
    private int mExtraLotterNumber;

    private KWIMActivity1218Obj.GroupchatActivityInfoObj activityInfoObj;

    public interface IKWOnClickLotteryListener{
        void onClickLottery(int mLotterNum);
    }

    private IKWOnClickLotteryListener onClickLotteryListener;

    public KWIMGroupLotteryView(Context context) {
        this(context, null);
    }

    public KWIMGroupLotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KWIMGroupLotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews(){
        View lotteryView = LayoutInflater.from(mContext).inflate(R.layout.implugin_view_group_reward, this);
        // 获奖信息
        upMarqueeView = lotteryView.findViewById(R.id.umv_winner_infos);
        // 进度条
        kwLotteryProgressBar = lotteryView.findViewById(R.id.flpb_implugin_reward_progressbar);
        //抽奖图标
        mIvLottery = lotteryView.findViewById(R.id.iv_implugin_reward_lottery);
        //限时活动文字图标
        mIvActivityTip = lotteryView.findViewById(R.id.iv_implugin_reward_activity_tip);
        //活动倒计时
        mTvCountDownDay = lotteryView.findViewById(R.id.tv_implugin_activity_countdown_day);
        // The lottery icon starts enabled. kwSetLotteryEnable can later change that state.
        mIvLottery.setEnabled(true);
        // Both icons send their clicks through ControlFastClickUtils, with this view as the
        // handler, so onClick below handles them.
        ControlFastClickUtils.onClick(mIvLottery, this);
        ControlFastClickUtils.onClick(mIvActivityTip, this);
    }

    public void kwUpdateUI(KWIMActivityIndividualScoreModel model){
        // A null model leaves the count, countdown text and progress bar as they were.
        if(model !=null){
            mExtraLotterNumber = model.getOpAmount();
            mTvCountDownDay.setText(model.getTimeLeft());
            kwLotteryProgressBar.kwHandleProgressBarUI(model);
        }
    }

    public void kwStartMarqueeUI(ArrayList<String> dataList){
        // The list must not be null. An empty list hides the marquee with INVISIBLE, so its layout
        // space is kept.
        if(dataList.isEmpty()){
            upMarqueeView.setVisibility(INVISIBLE);
        }else{
            upMarqueeView.setInterval(4000);
            upMarqueeView.setMarqueeText(dataList);
            // The marquee is shown only after a 5000 ms delay. Its texts rotate every 4000 ms, and
            // until the delay ends it keeps its previous visibility.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    upMarqueeView.setVisibility(VISIBLE);
                }
            },5000);
        }
    }

    public void kwSetLotteryEnable(boolean enable){
        if(mIvLottery!=null){
            mIvLottery.setEnabled(enable);
        }
    }

    public void kwSetActivityInfo(KWIMActivity1218Obj.GroupchatActivityInfoObj obj){
        activityInfoObj = obj;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_implugin_reward_lottery) {//“参与赋能“图标
            // With no listener set, a tap on the lottery icon does nothing.
            if (onClickLotteryListener !=null){
                onClickLotteryListener.onClickLottery(mExtraLotterNumber);
            }
        } else if (id == R.id.iv_implugin_reward_activity_tip) {//“限时活动”文字小图标
            // The statistic is recorded before the null check, so taps count even when no activity
            // info has been set.
            KWIMStatistics.kwTrackPageOnClick("200186");
            if(activityInfoObj == null) return;
            //打开h5
            String url =activityInfoObj.getActivityInfoLink();
            // The router needs an Activity. If the view was inflated with a non-Activity context,
            // or the link is empty, nothing opens.
            if(mContext instanceof Activity && !TextUtils.isEmpty(url)){
                KWIMRouter.kwOpenRouter((Activity) mContext,url);
            }
        }
    }

    public IKWOnClickLotteryListener getOnClickLotteryListener() {
        return onClickLotteryListener;
    }

    public void setOnClickLotteryListener(IKWOnClickLotteryListener onClickLotteryListener) {
        this.onClickLotteryListener = onClickLotteryListener;
    }
}
