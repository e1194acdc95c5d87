/*
 * Right-side robot bubble that selects the right template and swaps in right-side bubble and item
 * layouts.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * 机器人，内含Top、Bottom消息空间
 */

public class KWIMChatRobotViewWithNormalRightView extends KWIMChatRobotViewWithNormal {

    public KWIMChatRobotViewWithNormalRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    /**
     * Replaces the left bubble layout that the parent returns.
     */
    @Override
    public int getLayoutId() {
        return R.layout.chat_robot_right;
    }

    /**
     * Read by the parent when it first creates its list adapter, so the list items match this
     * side.
     */
    @Override
    protected int getRobotItemLayout() {
        return R.layout.chat_robot_right_item;
    }
}
