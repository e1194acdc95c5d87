/*
 * Right-side quick-ask bubble. It supplies the default right template and the im_quick_ask_right
 * layout to ChatQuickAskView, which does all the text binding, span building and click handling
 * for the message.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 右边快速提问消息体
 *
 */
public class ChatQuickAskRightView extends ChatQuickAskView {

    public ChatQuickAskRightView(Context context) {
        super(context);
    }

    public ChatQuickAskRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatQuickAskRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_quick_ask_right;
    }

}
