/*
 * Right-side sticker message. It picks the right template and the chat_emj layout. All three
 * constructors pass straight to ChatEmjView, which does the sizing, loading and long-press menu.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 聊天表情右视图
 */
public class ChatEmjRightView extends ChatEmjView {

    public ChatEmjRightView(Context context) {
        super(context);
    }

    public ChatEmjRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEmjRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }


    @Override
    protected int getTemplateLayoutId() {
        // Only the template differs from the left-side sticker view, since both use chat_emj.
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_emj;
    }

}
