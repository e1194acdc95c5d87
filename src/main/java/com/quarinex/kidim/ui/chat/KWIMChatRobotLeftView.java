/*
 * Left-side robot message bubble: only the template changes to the default left one, and the
 * layouts come from KWIMChatRobotView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;

import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatRobotLeftView extends KWIMChatRobotView {

    public KWIMChatRobotLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

}
