/*
 * Join-group barrage item: supplies its layout id to KWIMBarrageView and binds the avatar and text
 * views in kwInitViews. kwHandleUI returns a consumer that fills those views from each
 * KWIMJoinGroupMsgFlowModel with the sender's avatar and a line of the sender's name followed by
 * "入群啦～～".
 */
package com.quarinex.kidimplugin.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.model.KWIMJoinGroupMsgFlowModel;
import com.quarinex.kidim.ui.view.barrageview.KWIMBarrageView;

import io.reactivex.functions.Consumer;

/**
 * 入群弹幕View
 */
public class KWIMGroupChatBarrageView extends KWIMBarrageView {

    private SquareImageView mSivUserAvatar;
    private TextView mTvBarrageContent;

    public KWIMGroupChatBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return com.quarinex.kidimplugin.R.layout.implugin_view_join_group_barrage;
    }

    @Override
    protected void kwInitViews(View view) {
        // A null view leaves both fields null; the consumer checks each before use, so later
        // updates are then skipped.
        if(view == null){
            return;
        }
        mSivUserAvatar = (SquareImageView)view.findViewById(com.quarinex.kidimplugin.R.id.siv_implugin_barrage_avatar);
        mTvBarrageContent = (TextView)view.findViewById(com.quarinex.kidimplugin.R.id.tv_implugin_join_group_content);
    }

    @Override
    protected Consumer<? super KWIMJoinGroupMsgFlowModel> kwHandleUI() {
        return new Consumer<KWIMJoinGroupMsgFlowModel>() {
            @Override
            public void accept(KWIMJoinGroupMsgFlowModel model) throws Exception {
                // Null models are dropped without effect.
                if(model == null){
                    return;
                }
                if(mSivUserAvatar != null){
                    KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(mSivUserAvatar,model.getFromUserAvatar(), ImageSizeType.SMALL,0,null);
                }
                if(mTvBarrageContent != null){
                    // A null user name is formatted as the text "null".
                    mTvBarrageContent.setText(String.format("%s 入群啦～～",model.getFromUserName()));
                }
            }
        };
    }

}
