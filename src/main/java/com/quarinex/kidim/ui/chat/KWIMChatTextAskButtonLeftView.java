/*
 * Left-side variant of the button text bubble that uses the default left template and the left
 * text layout.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 带按钮的消息
 */

public class KWIMChatTextAskButtonLeftView extends KWIMChatTextAskButtonView {

    public KWIMChatTextAskButtonLeftView(Context context) {
        super(context);
    }

    public KWIMChatTextAskButtonLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatTextAskButtonLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    /**
     * The template and this layout are the only differences from the right-side variant; all
     * binding comes from the parent.
     */
    @Override
    public int getLayoutId() {
        return R.layout.chat_text_left;
    }

}
