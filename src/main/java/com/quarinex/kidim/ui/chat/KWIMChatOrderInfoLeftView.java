/*
 * Left-side variant of the order-info card. All field binding comes from KWIMChatOrderInfoView;
 * this class only supplies the left default template, the kidim_msg_order_info layout and the left
 * bubble mask.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatOrderInfoLeftView extends KWIMChatOrderInfoView {

    public KWIMChatOrderInfoLeftView(Context context) {
        super(context);
    }

    public KWIMChatOrderInfoLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatOrderInfoLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        // The right-side variant uses the same layout and differs only in this mask and its
        // template.
        viewRealContent.setBackgroundResource(R.drawable.im_bubble_left_mask_bg);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_msg_order_info;
    }
}
