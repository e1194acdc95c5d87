/*
 * Concrete leave-notice bubble with no avatar or name, built on KWIMSysMsgWithLinkView. Its
 * template comes from getDefaultLeftTemplateLayoutId, which is overridden here, so
 * getTemplateLayoutId yields im_group_chat2sysmsg_template around the
 * im_leave_chat_sysmsg_textview content.
 */
package com.quarinex.kidim.base.ui.view.chatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMSyteMsg2LessCenterMoreLeftWithLinkView extends KWIMSysMsgWithLinkView {
    public KWIMSyteMsg2LessCenterMoreLeftWithLinkView(Context context) {
        super(context);
    }

    public KWIMSyteMsg2LessCenterMoreLeftWithLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMSyteMsg2LessCenterMoreLeftWithLinkView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_leave_chat_sysmsg_textview;
    }

    /**
     * Ignores isMe and hides the avatar and name views whoever sent the message.
     */
    @Override
    public void setUserInfo(boolean isMe) {
        avatarLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        imgAvatar.setVisibility(View.GONE);
    }

    /**
     * Replaces the inherited feature display with a single clearChatViewBg call.
     */
    @Override
    protected void showMsgFeature() {
        clearChatViewBg();
    }

    @Override
    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.im_group_chat2sysmsg_template;
    }
}
