/*
 * Right-side order bubble. It picks the right template and the chat_order_info_right layout, and
 * adds a right-side mask background to the content area.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 聊天商品右视图
 */
public class ChatCommodityOrderRightView extends ChatCommodityOrderView {

    public ChatCommodityOrderRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        // Set after super.initViews, so the mask replaces whatever background the parent setup put
        // on viewRealContent.
        viewRealContent.setBackgroundResource(R.drawable.im_bubble_right_mask_bg);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_order_info_right;
    }

}
