/*
 * Base for coupon bubbles. initViews finds the chat_img ImageView after the superclass setup, and
 * a single tap on the bubble content sends the body's coupon_link to the adapter's chat manager
 * router. Subclasses pick the side through getLayoutId and getTemplateLayoutId. setMessage adds
 * nothing to the superclass binding, and initData is an empty override, so the superclass version
 * never runs for coupons.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatCouponMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public abstract class ChatCouponView extends ChatBubbleView {

    protected ImageView imageView;

    public ChatCouponView(Context context) {
        super(context);
    }

    public ChatCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatCouponView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews(Context context, View rootView) {
        super.initViews(context, rootView);

        imageView = (ImageView) findViewById(R.id.chat_img);
    }

    @Override
    protected void onRealContentSingleClick(View v) {
        // The cast requires the bound body to be a ChatCouponMsgBody, and the link is read from
        // the message bound at tap time.
        ChatCouponMsgBody chatCouponMsgBody = (ChatCouponMsgBody)chatMsg.getChatMsgBody();
        adapter.getChatManager().chatRouter(getContext(),null,chatCouponMsgBody.coupon_link,null);
    }


    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
    }
}
