/*
 * Left-aligned variant of the unsupported-message bubble: it uses the default left template and
 * the im_no_support_chat layout, while the text and tap handling come from KWImChatNotSupportView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWImChatNotSupportLeftView extends KWImChatNotSupportView {

    public KWImChatNotSupportLeftView(Context context) {
        super(context);
    }

    public KWImChatNotSupportLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWImChatNotSupportLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        // Wraps the content in the default left-side template.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_no_support_chat;
    }
}
