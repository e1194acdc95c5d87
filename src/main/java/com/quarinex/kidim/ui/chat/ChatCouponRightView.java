/*
 * Right-side coupon bubble: it gives ChatCouponView the chat_coupon_right content layout and the
 * default right template, and the parent handles the image lookup and the tap that opens the
 * coupon link.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatCouponRightView extends ChatCouponView {

    public ChatCouponRightView(Context context) {
        super(context);
    }

    public ChatCouponRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatCouponRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_coupon_right;
    }


    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }
}
