/*
 * Left-side coupon bubble: it gives ChatCouponView the chat_coupon_left content layout and the
 * default left template, and the parent handles the image lookup and the tap that opens the coupon
 * link.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatCouponLeftView extends ChatCouponView {

    public ChatCouponLeftView(Context context) {
        super(context);
    }

    public ChatCouponLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatCouponLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_coupon_left;
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }
}
