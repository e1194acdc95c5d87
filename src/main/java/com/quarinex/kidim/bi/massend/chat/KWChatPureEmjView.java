/*
 * Shows an emoji message as a stripped-down row. The template and content layout are fixed, the
 * time line and sender identity views are hidden, and the message-feature step only clears the
 * chat view background.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatEmjView;

public class KWChatPureEmjView extends ChatEmjView {

    public KWChatPureEmjView(Context context) {
        super(context);
    }

    public KWChatPureEmjView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWChatPureEmjView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        // Returns the left template id without a condition, and the override below fixes it to the
        // group template.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.im_group_chat_template;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_emj;
    }

    @Override
    protected void addTimeLine(int position) {
        // The position argument has no effect; the time line is always hidden.
        timeLineView.setVisibility(View.GONE);
    }

    @Override
    public void setUserInfo(boolean shouldShow) {
        // The shouldShow flag is not read, so avatar, name and avatar image stay hidden.
        avatarLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        imgAvatar.setVisibility(View.GONE);
    }

    @Override
    protected void showMsgFeature() {
        // clearChatViewBg takes the place of the parent's message-feature step.
        clearChatViewBg();
    }

}
