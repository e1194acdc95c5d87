/*
 * Right-aligned head-tail-button bubble. It chooses the default right template and shares the
 * chat_text_head_tail_button layout with the left variant; all binding of title, content, footer
 * and button is inherited from KWIMChatHeadTailButtonView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatHeadTailButtonRightView extends KWIMChatHeadTailButtonView {

    public KWIMChatHeadTailButtonRightView(Context context) {
        super(context);
    }

    public KWIMChatHeadTailButtonRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatHeadTailButtonRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * The template is the only thing that separates this from the left variant.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_head_tail_button;
    }
}
