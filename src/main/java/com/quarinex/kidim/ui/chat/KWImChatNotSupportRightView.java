/*
 * Right-aligned variant of the unsupported-message bubble with its own content layout; the text
 * and tap handling come from KWImChatNotSupportView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWImChatNotSupportRightView extends KWImChatNotSupportView {

    public KWImChatNotSupportRightView(Context context) {
        super(context);
    }

    public KWImChatNotSupportRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWImChatNotSupportRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    protected int getDefaultRightTemplateLayoutId() {
        return R.layout.im_chat_right_template_for_no_support;
    }


    @Override
    public int getLayoutId() {
        return R.layout.im_no_support_chat_right;
    }
}
