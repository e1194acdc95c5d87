/*
 * Lottery barrage item that only supplies its layout id. kwInitViews and the kwHandleUI consumer
 * do nothing, so every KWIMJoinGroupMsgFlowModel leaves the inflated layout as it is.
 */
package com.quarinex.kidimplugin.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.model.KWIMJoinGroupMsgFlowModel;
import com.quarinex.kidim.ui.view.barrageview.KWIMBarrageView;

import io.reactivex.functions.Consumer;

/**
 * 进群抽奖中 群聊页面的弹幕
 */
public class KWIMGroupLotteryBarrageView extends KWIMBarrageView {

    public KWIMGroupLotteryBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return com.quarinex.kidimplugin.R.layout.implugin_view_group_reward_barrage;
    }

    @Override
    protected Consumer<? super KWIMJoinGroupMsgFlowModel> kwHandleUI() {
        // Each model, null included, is accepted and discarded.
        return new Consumer<KWIMJoinGroupMsgFlowModel>() {
            @Override
            public void accept(KWIMJoinGroupMsgFlowModel model) throws Exception {
            }
        };
    }

    @Override
    protected void kwInitViews(View view) {
    }
}
