/*
 * A left-aligned text bubble with link buttons, pairing the default left template with the
 * chat_text_link_button layout. It differs from the right-aligned variant only in the template,
 * since both use that same layout.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatTextLinkButtonLeftView extends KWIMChatTextLinkButtonView {
    public KWIMChatTextLinkButtonLeftView(Context context) {
        super(context);
    }

    public KWIMChatTextLinkButtonLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatTextLinkButtonLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_link_button;
    }
}
