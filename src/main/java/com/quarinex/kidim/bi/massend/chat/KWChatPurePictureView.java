/*
 * Shows an image message as a stripped-down row: group template and its own image layout, no time
 * line, no avatar or name. The message-feature step is replaced by clearChatViewBg.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatPictureView;

public class KWChatPurePictureView extends ChatPictureView {
    public KWChatPurePictureView(Context context) {
        super(context);
    }

    public KWChatPurePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWChatPurePictureView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        // Returns the left template id with no condition, so every picture row shares the group
        // template below.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.im_group_chat_template;
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_group_chat_image;
    }

    @Override
    protected void addTimeLine(int position) {
        // The position argument is not read, so every row hides its time line.
        timeLineView.setVisibility(View.GONE);
    }

    @Override
    public void setUserInfo(boolean shouldShow) {
        // shouldShow is ignored; all three identity views are hidden whatever is passed.
        avatarLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        imgAvatar.setVisibility(View.GONE);
    }

    @Override
    protected void showMsgFeature() {
        // Only clears the chat view background, in place of the parent's step.
        clearChatViewBg();
    }
}
