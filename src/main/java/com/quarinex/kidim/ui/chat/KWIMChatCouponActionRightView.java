/*
 * Right-aligned coupon action bubble. It only picks the default right template and the
 * chat_text_right layout; the shared parent handles text, colour and clickable links for both
 * sides.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatCouponActionRightView extends KWIMChatCouponActionView {
    public KWIMChatCouponActionRightView(Context context) {
        super(context);
    }

    public KWIMChatCouponActionRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatCouponActionRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * Must stay paired with getLayoutId below.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_right;
    }
}
