/*
 * Shows a sent goods card by giving ChatCommodityView its two layout ids: the default right-side
 * template for the bubble and chat_commodity_right for the card itself.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * A sent goods card, in the right bubble.
 */
public class ChatCommodityRightView extends ChatCommodityView {

    public ChatCommodityRightView(Context context) {
        super(context);
    }

    public ChatCommodityRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatCommodityRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * All three constructors only pass through, so these two ids are all that this view adds to
     * its base.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_commodity_right;
    }
}
