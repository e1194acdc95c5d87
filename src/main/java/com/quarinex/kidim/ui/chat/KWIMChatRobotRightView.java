/*
 * Right-side robot message bubble that uses the default right template and its own right layouts,
 * one for the bubble and one for each robot item row.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatRobotRightView extends KWIMChatRobotView {

    public KWIMChatRobotRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_robot_right;
    }

    @Override
    protected int getRobotItemLayout() {
        return R.layout.chat_robot_right_item;
    }
}
