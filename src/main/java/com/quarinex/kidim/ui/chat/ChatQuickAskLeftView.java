/*
 * Left-side quick-ask bubble. It supplies the default left template and the im_quick_ask_left
 * layout to ChatQuickAskView, which does all the text binding, span building and click handling
 * for the message.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 左边快速提问消息体
 *
 */
public class ChatQuickAskLeftView extends ChatQuickAskView {

    public ChatQuickAskLeftView(Context context) {
        super(context);
    }

    public ChatQuickAskLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatQuickAskLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_quick_ask_left;
    }

}
