/*
 * Floating panel with two task icons, one for daily speaking and one for daily sharing. initViews
 * inflates the layout into this view, kwUpdateUI picks each icon from the model's scores, and
 * kwUpdateFloatView shows or hides the whole panel.
 */
package com.quarinex.kidimplugin.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.model.KWIMActivityIndividualScoreModel;

/**
 * 群玩法抽奖 每日发言、每日分享状态浮层
 */
public class KWIMGroupLotteryDetailFloatView extends RelativeLayout {

    private ImageView mIvDailySay;

    private ImageView mIvDailyShare;

    private Context mContext;

    public KWIMGroupLotteryDetailFloatView(Context context) {
        this(context,null);
    }

    public KWIMGroupLotteryDetailFloatView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public KWIMGroupLotteryDetailFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.implugin_view_lottery_detail,this);
        mIvDailySay = (ImageView)view.findViewById(R.id.iv_implugin_lottery_daily_say);
        mIvDailyShare = (ImageView)view.findViewById(R.id.iv_implugin_lottery_daily_share);
    }

   public void kwUpdateUI(KWIMActivityIndividualScoreModel model){
       // A null model leaves both icons as they were.
       if(model == null){
           return;
       }
       // Any positive score counts as done: a share score of 0 shows the three-coin icon and 5
       // shows the finished one; the speaking icon follows the same rule with the one-coin image.
       mIvDailyShare.setImageResource(model.getShareScore() > 0 ? R.drawable.implugin_icon_already_finished : R.drawable.implugin_icon_three_gold_coin);
       mIvDailySay.setImageResource(model.getSayScore() > 0 ? R.drawable.implugin_icon_already_finished : R.drawable.implugin_icon_one_gold_coin);
   }

    public void kwUpdateFloatView(boolean isGroupPlay) {
         // GONE, not INVISIBLE, so the hidden panel also gives up its layout space.
         setVisibility(isGroupPlay ? VISIBLE : GONE);
    }

}
