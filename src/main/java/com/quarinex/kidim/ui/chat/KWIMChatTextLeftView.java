/*
 * A left-aligned text bubble: it keeps the base text view's behaviour and uses the default left
 * template with the collapsible left layout, whose collapsible text view the base class detects in
 * initViews.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatTextLeftView extends KWIMChatTextView {
    public KWIMChatTextLeftView(Context context) {
        super(context);
    }

    public KWIMChatTextLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatTextLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_collapsible_left;
    }
}
