/*
 * Right-side variant of the button text bubble that uses the default right template and the right
 * text layout.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 带按钮
 */

public class KWIMChatTextAskButtonRightView extends KWIMChatTextAskButtonView {

    public KWIMChatTextAskButtonRightView(Context context) {
        super(context);
    }

    public KWIMChatTextAskButtonRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatTextAskButtonRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    /**
     * The template and this layout are the only differences from the left-side variant; all
     * binding comes from the parent.
     */
    @Override
    public int getLayoutId() {
        return R.layout.chat_text_right;
    }

}
