/*
 * Shows a text message as a stripped-down row. It uses a group template and its own text layout,
 * hides the time line and sender identity views, and clears the chat view background in place of
 * the parent's message-feature step.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.KWIMChatTextView;

public class KWChatPureTextView extends KWIMChatTextView {
    public KWChatPureTextView(Context context) {
        super(context);
    }

    public KWChatPureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWChatPureTextView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        // Returns the left template id with no condition, so every text row is built from the
        // group template below.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.im_group_chat_template;
    }


    @Override
    public int getLayoutId() {
        return R.layout.im_group_chat_pure_textview;
    }

    @Override
    protected void addTimeLine(int position) {
        // The position is ignored and every row hides its time line.
        timeLineView.setVisibility(View.GONE);
    }

    @Override
    public void setUserInfo(boolean shouldShow) {
        // shouldShow is not read; avatar container, name and avatar image are hidden every time.
        avatarLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        imgAvatar.setVisibility(View.GONE);
    }

    @Override
    protected void showMsgFeature() {
        // This override swaps the parent's step for a call to clearChatViewBg.
        clearChatViewBg();
    }
}
