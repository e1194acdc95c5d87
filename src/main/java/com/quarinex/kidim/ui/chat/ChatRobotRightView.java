/*
 * Right-aligned robot chat view that differs from ChatRobotView only by using the default right
 * template layout.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;

import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatRobotRightView extends ChatRobotView{

    public ChatRobotRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

}
