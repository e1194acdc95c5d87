/*
 * Left-side store bubble that uses the default left template, the shared store layout and a left
 * mask background on the content area.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 门店消息气泡（左）
 */
public class KWIMChatStoreInfoLeftView extends KWIMChatStoreInfoView {

    public KWIMChatStoreInfoLeftView(Context context) {
        super(context);
    }

    public KWIMChatStoreInfoLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatStoreInfoLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        // Runs after super.initViews and then overrides the content area's background with the
        // left mask drawable. Apart from this drawable and the template, the left and right
        // variants are the same.
        viewRealContent.setBackgroundResource(R.drawable.im_bubble_left_mask_bg);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_chat_store_info;
    }

}
