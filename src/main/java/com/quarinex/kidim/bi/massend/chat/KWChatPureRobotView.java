/*
 * Keeps the parent robot view's behaviour, except that every row is built from the parent's
 * default left template.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;

import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.KWIMChatRobotView;

/**
 * 纯视图机器人
 */
public class KWChatPureRobotView extends KWIMChatRobotView {
    public KWChatPureRobotView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

}
