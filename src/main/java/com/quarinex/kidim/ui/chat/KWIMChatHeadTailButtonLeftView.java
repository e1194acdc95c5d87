/*
 * Left-aligned head-tail-button bubble. It chooses the default left template and reuses the same
 * chat_text_head_tail_button layout as the right variant; binding the title, content, footer and
 * button stays in KWIMChatHeadTailButtonView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatHeadTailButtonLeftView extends KWIMChatHeadTailButtonView {

    public KWIMChatHeadTailButtonLeftView(Context context) {
        super(context);
    }

    public KWIMChatHeadTailButtonLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatHeadTailButtonLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * Only the template differs between the left and right variants.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_head_tail_button;
    }
}
