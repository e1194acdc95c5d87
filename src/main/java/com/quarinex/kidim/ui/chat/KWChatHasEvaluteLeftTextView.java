/*
 * Left-side evaluation bubble. It supplies the default left template and the chat_text_left layout
 * to KWChatHasEvaluteTextView, which does all the text binding, span building and click handling
 * for the message.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWChatHasEvaluteLeftTextView extends KWChatHasEvaluteTextView {

    public KWChatHasEvaluteLeftTextView(Context context) {
        super(context);
    }

    public KWChatHasEvaluteLeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWChatHasEvaluteLeftTextView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_left;
    }

}
