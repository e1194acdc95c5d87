/*
 * Left-side variant of the robot bubble, which keeps the parent's default bubble and item layouts
 * and only selects the default left template.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;

import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 机器人，内含Top、Bottom消息空间
 */

public class KWIMChatRobotViewWithNormalLeftView extends KWIMChatRobotViewWithNormal {

    public KWIMChatRobotViewWithNormalLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }


    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

}
