/*
 * Shows a received text message by giving ChatTextView its two layout ids: the default left-side
 * template for the bubble and chat_text_left for the text itself.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * A received text message, in the left bubble.
 */
public class ChatTextLeftView extends ChatTextView {

    public ChatTextLeftView(Context context) {
        super(context);
    }

    public ChatTextLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTextLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * All three constructors only pass through, so these two ids are all that this view adds to
     * its base.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_left;
    }
}
