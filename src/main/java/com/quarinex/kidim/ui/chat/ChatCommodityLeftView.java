/*
 * Left-side commodity bubble. It picks the left template and inflates the chat_commodity_right
 * layout, and leaves all setup to ChatCommodityView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 聊天商品左视图
 */
public class ChatCommodityLeftView extends ChatCommodityView {
    public ChatCommodityLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
    }

    @Override
    protected int getTemplateLayoutId() {
        // This template choice is the only thing that sets this view apart from the right-side
        // template.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_commodity_right;
    }

}
