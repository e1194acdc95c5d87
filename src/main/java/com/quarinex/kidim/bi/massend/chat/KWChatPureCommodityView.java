/*
 * Shows a product message as a stripped-down row. It uses the group template and its own product
 * layout, and hides the time line, avatar and name. It also calls clearChatViewBg in place of the
 * parent's message-feature step.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatCommodityView;

public class KWChatPureCommodityView extends ChatCommodityView {
    public KWChatPureCommodityView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
    }


    @Override
    protected int getTemplateLayoutId() {
        // Returns the left template id with no condition, and the override below fixes that id.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.im_group_chat_template;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_commodity_right;
    }

    @Override
    protected void addTimeLine(int position) {
        // The position is not used; every row hides its time line.
        timeLineView.setVisibility(View.GONE);
    }

    @Override
    public void setUserInfo(boolean shouldShow) {
        // shouldShow has no effect here, so all three identity views are hidden on every call.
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
