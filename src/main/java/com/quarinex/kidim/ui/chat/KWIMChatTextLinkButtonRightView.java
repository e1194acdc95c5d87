/*
 * A right-aligned text bubble with link buttons, pairing the default right template with the
 * chat_text_link_button layout. It differs from the left-aligned variant only in the template,
 * since both use that same layout.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatTextLinkButtonRightView extends KWIMChatTextLinkButtonView {
    public KWIMChatTextLinkButtonRightView(Context context) {
        super(context);
    }

    public KWIMChatTextLinkButtonRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatTextLinkButtonRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_link_button;
    }
}
