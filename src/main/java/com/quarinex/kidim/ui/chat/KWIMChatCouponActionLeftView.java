/*
 * Left-aligned coupon action bubble. It only picks the default left template and the
 * chat_text_left layout; parsing the body, colouring the text and making links clickable all
 * happen in KWIMChatCouponActionView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatCouponActionLeftView extends KWIMChatCouponActionView {
    public KWIMChatCouponActionLeftView(Context context) {
        super(context);
    }

    public KWIMChatCouponActionLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatCouponActionLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * The right-side variant swaps this and getLayoutId together.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_left;
    }
}
