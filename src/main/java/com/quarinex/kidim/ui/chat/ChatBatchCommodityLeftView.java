/*
 * Left-side version of the batch commodity bubble. It keeps the parent's view setup unchanged and
 * only picks the left template and the chat_batch_commodity_left layout.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 聊天商品左视图
 */
public class ChatBatchCommodityLeftView extends ChatBatchCommodityView {
    public ChatBatchCommodityLeftView(Context context, AbstractChatAdapter adapter) {
        super(context,adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        // Unlike the right variant, this sets no bubble background of its own.
        super.initViews(context,view);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_batch_commodity_left;
    }
}
