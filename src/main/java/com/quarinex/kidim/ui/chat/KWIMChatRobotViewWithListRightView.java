/*
 * Places the robot bubble with list in the default right template and swaps in the right-side
 * bubble and item layouts. setMessage, item taps and copying otherwise work as in the base class.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatRobotViewWithListRightView extends KWIMChatRobotViewWithList {
    public KWIMChatRobotViewWithListRightView(Context context, AbstractChatAdapter adapter) {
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
