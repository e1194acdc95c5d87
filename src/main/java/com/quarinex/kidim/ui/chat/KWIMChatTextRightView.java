package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatTextRightView extends KWIMChatTextView {

    public KWIMChatTextRightView(Context context) {
        super(context);
    }

    public KWIMChatTextRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatTextRightView(Context context, AbstractChatAdapter adapter) {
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
