/*
 * Right-side variant of the order-info card. Binding comes from KWIMChatOrderInfoView; this class
 * supplies the right default template, the kidim_msg_order_info layout and the right bubble mask.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatOrderInfoRightView extends KWIMChatOrderInfoView {

    public KWIMChatOrderInfoRightView(Context context) {
        super(context);
    }

    public KWIMChatOrderInfoRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatOrderInfoRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        // Besides the template, this mask is the only difference from the left variant; both share
        // the same content layout.
        viewRealContent.setBackgroundResource(R.drawable.im_bubble_right_mask_bg);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_msg_order_info;
    }
}
