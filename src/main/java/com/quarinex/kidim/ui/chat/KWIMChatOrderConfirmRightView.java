/*
 * Right-side variant of the order-confirmation bubble. It keeps every binding of
 * KWIMChatOrderConfirmView and only picks the right-hand default template, the im_order_confirm
 * content layout and the right bubble mask.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatOrderConfirmRightView extends KWIMChatOrderConfirmView {

    public KWIMChatOrderConfirmRightView(Context context) {
        super(context);
    }

    public KWIMChatOrderConfirmRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatOrderConfirmRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        // The mask background is the only visual difference from the base; all card fields and
        // clicks come from KWIMChatOrderConfirmView.
        viewRealContent.setBackgroundResource(R.drawable.im_bubble_right_mask_bg);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_order_confirm;
    }
}
