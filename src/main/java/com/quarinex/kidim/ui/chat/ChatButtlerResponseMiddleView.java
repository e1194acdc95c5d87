/*
 * Middle-aligned evaluation-reply message that uses the im_evaluate_response layout. Its share
 * view opens a fixed route through KWIMRouter. bindListener and setMessage only call the
 * ChatMiddleView versions.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 评价回复类型
 */
public class ChatButtlerResponseMiddleView extends ChatMiddleView {

    public ChatButtlerResponseMiddleView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_evaluate_response;
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        // Looked up after super.initViews has set up the layout. The field is declared further
        // down, but it is assigned again on each initViews call.
        shareView = findViewById(R.id.shareView);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is a fixed URL and does not depend on the message being shown.
                KWIMRouter.kwOpenRouter(mActivity,"https://share.example/baby-care-assistant/share?cmd=share&sharetype=0");
            }
        });
    }

    private View shareView;

    @Override
    public void bindListener() {
        super.bindListener();
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
    }

}
