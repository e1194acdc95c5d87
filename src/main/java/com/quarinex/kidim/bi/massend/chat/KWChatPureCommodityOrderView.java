/*
 * Shows an order card as a stripped-down row. It uses a fixed group template and its own order
 * layout, shows no time line, avatar or name, and calls clearChatViewBg where the parent's
 * message-feature step would run.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatCommodityOrderView;

public class KWChatPureCommodityOrderView extends ChatCommodityOrderView {

    public KWChatPureCommodityOrderView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        // Returns the left template id with no condition, so the choice is never made per message.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.im_group_chat_template;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_order_info_right;
    }

    @Override
    protected void addTimeLine(int position) {
        // The position is ignored and the time line is hidden for every row.
        timeLineView.setVisibility(View.GONE);
    }

    @Override
    public void setUserInfo(boolean shouldShow) {
        avatarLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        imgAvatar.setVisibility(View.GONE);
    }

    @Override
    protected void showMsgFeature() {
        // This replaces the inherited step with a single call to clearChatViewBg.
        clearChatViewBg();
    }
}
