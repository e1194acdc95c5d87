/*
 * Shows a sent text message by giving ChatTextView its two layout ids: the default right-side
 * template for the bubble and chat_text_right for the text itself.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * A sent text message, in the right bubble.
 */
public class ChatTextRightView extends ChatTextView {

    public ChatTextRightView(Context context) {
        super(context);
    }

    public ChatTextRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTextRightView(Context context, AbstractChatAdapter adapter) {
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
        return R.layout.chat_text_right;
    }
}
