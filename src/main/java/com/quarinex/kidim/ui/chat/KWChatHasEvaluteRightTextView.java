/*
 * Right-side evaluation bubble. It supplies the default right template and the chat_text_right
 * layout to KWChatHasEvaluteTextView, which does all the text binding, span building and click
 * handling for the message.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWChatHasEvaluteRightTextView extends KWChatHasEvaluteTextView {

    public KWChatHasEvaluteRightTextView(Context context) {
        super(context);
    }

    public KWChatHasEvaluteRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWChatHasEvaluteRightTextView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_right;
    }

}
