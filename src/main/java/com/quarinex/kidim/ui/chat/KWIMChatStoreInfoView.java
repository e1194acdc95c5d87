/*
 * Shows a store card with a photo, name and address inside a chat bubble, and opens the store's
 * page when the card is tapped. initViews looks up the three views, and setMessage fills them from
 * a KWIMChatStoreInfoMsgBody. The single-click handler builds the page address from the bound
 * message's storeCode and passes it to the router. Subclasses supply the side template, layout and
 * background.
 */
package com.quarinex.kidim.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.KWIMChatStoreInfoMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * kwim 门店消息 视图
 */

public abstract class KWIMChatStoreInfoView extends ChatBubbleView {

    private ImageView mIvStoreImg;
    private TextView mTvStoreName;
    private TextView mTvStoreLocation;

    public KWIMChatStoreInfoView(Context context) {
        super(context);
    }

    public KWIMChatStoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatStoreInfoView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }


    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        mIvStoreImg = (ImageView) findViewById(R.id.iv_msg_store_img);
        mTvStoreLocation = (TextView) findViewById(R.id.tv_msg_store_location);
        mTvStoreName = (TextView) findViewById(R.id.tv_msg_store_name);

    }

    @Override
    public void setMessage(int position, IChatMsg data) {
        super.setMessage(position, data);

        // Null data, or a body of another type, returns after the parent's binding and leaves the
        // store views showing whatever they last showed.
        if(data == null || !(data.getChatMsgBody() instanceof KWIMChatStoreInfoMsgBody)){
            return;
        }

        KWIMChatStoreInfoMsgBody body = (KWIMChatStoreInfoMsgBody) data.getChatMsgBody();
        KWIMImageLoadUtils.displayImage(mIvStoreImg, body.storePhoto);
        mTvStoreName.setText(body.storeName);
        mTvStoreLocation.setText(body.address);
    }

    @Override
    protected void onRealContentSingleClick(View v) {
        super.onRealContentSingleClick(v);
        // Navigation requires an Activity context for the router and a store-info body. The
        // storeCode is substituted into a fixed page address with String.format, so a null code is
        // formatted as the text "null".
        if(chatMsg != null && getContext() instanceof  Activity && chatMsg.getChatMsgBody() instanceof KWIMChatStoreInfoMsgBody){
            KWIMChatStoreInfoMsgBody body = (KWIMChatStoreInfoMsgBody) chatMsg.getChatMsgBody();
            KWIMRouter.kwOpenRouter((Activity) getContext(), String.format("https://w.shop.example/store/index.html?code=%s", body.storeCode));
        }
    }



}
