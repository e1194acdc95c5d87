/*
 * Left-side sticker message. It picks the left template and the chat_emj layout. All three
 * constructors pass straight to ChatEmjView, which does the sizing, loading and long-press menu.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 聊天表情左视图
 */
public class ChatEmjLeftView extends ChatEmjView {

    public ChatEmjLeftView(Context context) {
        super(context);
    }

    public ChatEmjLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEmjLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }


    @Override
    protected int getTemplateLayoutId() {
        // Only the template differs from the right-side sticker view, since both use chat_emj.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_emj;
    }

}
