/*
 * Places the robot bubble with list in the default left template, keeping the inherited bubble
 * layout and item layout unchanged.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;

import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatRobotViewWithListLeftView extends KWIMChatRobotViewWithList {
    public KWIMChatRobotViewWithListLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }
}
