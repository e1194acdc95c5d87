/*
 * Left-side order bubble. It picks the left template and inflates the chat_order_info_right
 * layout, and leaves all binding to ChatCommodityOrderView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 聊天商品左视图
 */
public class ChatCommodityOrderLeftView extends ChatCommodityOrderView {
    public ChatCommodityOrderLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_order_info_right;
    }

}
