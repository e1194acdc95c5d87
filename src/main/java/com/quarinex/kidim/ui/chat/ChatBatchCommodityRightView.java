/*
 * Right-side version of the batch commodity bubble. It picks the right template and the
 * chat_batch_commodity_right layout, and puts a right-side mask background on the content area.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 聊天商品右视图
 */
public class ChatBatchCommodityRightView extends ChatBatchCommodityView {

    public ChatBatchCommodityRightView(Context context, AbstractChatAdapter adapter) {
        super(context,adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context,view);
        // This runs after super.initViews, so the mask replaces whatever background the parent
        // setup left on viewRealContent.
        viewRealContent.setBackgroundResource(R.drawable.im_bubble_right_mask_bg);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_batch_commodity_right;
    }

}
