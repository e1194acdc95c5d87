/*
 * Shows a coupon message as a stripped-down row: group template, its own coupon layout, no time
 * line, no avatar or name. Where the parent's message-feature step would run, it calls
 * clearChatViewBg.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatCouponView;

public class KWChatPureCouponView extends ChatCouponView{
    public KWChatPureCouponView(Context context) {
        super(context);
    }

    public KWChatPureCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWChatPureCouponView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        // Returns the left template id no matter what the message is, so every coupon row is built
        // from the same template.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.im_group_chat_template;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_coupon_left;
    }

    @Override
    protected void addTimeLine(int position) {
        // The position is ignored, so even the first row has no time line.
        timeLineView.setVisibility(View.GONE);
    }

    @Override
    public void setUserInfo(boolean shouldShow) {
        // shouldShow is ignored; avatar container, name and avatar image are hidden every time.
        avatarLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        imgAvatar.setVisibility(View.GONE);
    }

    @Override
    protected void showMsgFeature() {
        // The parent's step is replaced by clearChatViewBg.
        clearChatViewBg();
    }
}
