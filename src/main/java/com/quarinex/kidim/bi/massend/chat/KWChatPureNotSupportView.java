/*
 * Shows a message type that has no dedicated view as a stripped-down row. It uses a template made
 * for this case, hides the time line and sender identity views, and calls clearChatViewBg in the
 * message-feature step.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.KWImChatNotSupportView;

public class KWChatPureNotSupportView extends KWImChatNotSupportView {
    public KWChatPureNotSupportView(Context context) {
        super(context);
    }

    public KWChatPureNotSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWChatPureNotSupportView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        // Returns the left template id with no condition, and the override below points it at the
        // no-support template, not the shared group template.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.im_group_chat_template_for_no_support_view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_group_no_support_chat;
    }

    @Override
    protected void addTimeLine(int position) {
        // The position is ignored and no time line is shown.
        timeLineView.setVisibility(View.GONE);
    }

    @Override
    public void setUserInfo(boolean shouldShow) {
        // shouldShow has no effect; avatar container, name and avatar image are hidden on every
        // call.
        avatarLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        imgAvatar.setVisibility(View.GONE);
    }

    @Override
    protected void showMsgFeature() {
        // The inherited step is replaced by clearing the chat view background.
        clearChatViewBg();
    }
}
