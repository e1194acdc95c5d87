/*
 * Base for bubbles shown when a message type can't be rendered: it displays a placeholder text and
 * sends a tap to the app upgrade page from KWConfigManager. Subclasses choose the side through
 * their template and content layouts.
 */
package com.quarinex.kidim.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.KWToastConfig;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatNotSupportMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public abstract class KWImChatNotSupportView extends ChatBubbleView {
    protected TextView txtBody;

    public KWImChatNotSupportView(Context context) {
        super(context);
    }

    public KWImChatNotSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWImChatNotSupportView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        txtBody = findViewById(R.id.chat_tv_msg);
    }

    @Override
    protected void onRealContentSingleClick(View view) {
        Context context = view.getContext();
        // The router needs an Activity; with other contexts navigation is skipped, but the click
        // statistics are still recorded.
        if (context instanceof Activity) {
            KWIMRouter.kwOpenRouter((Activity) context, KWConfigManager.obtainAppUpgradeUrl());
        }
        KWIMStatistics.kwTrackPageOnClick("200021");
        KWIMStatisTracker.kwimClick("1589968191581", "1589968707597", null);
    }

    /**
     * 数据变更时，加载数据更新界面
     */
    @Override
    public void setMessage(int basePosition, IChatMsg chatMsg) {
        super.setMessage(basePosition, chatMsg);
        // The generic placeholder string is the default; for a ChatNotSupportMsgBody,
        // KWToastConfig.kwFetchTypeMessage receives it together with the original message type to
        // choose the text.
        String value = getContext().getString(R.string.im_tip_no_support_view);
        // A null message, a null body or any other body type leaves the generic text unchanged.
        if (this.chatMsg != null) {
            ChatMsgBody body = this.chatMsg.getChatMsgBody();
            if (body != null && body instanceof ChatNotSupportMsgBody) {
                String msgType = ((ChatNotSupportMsgBody) body).getFromMsgType();
                value = KWToastConfig.kwFetchTypeMessage(value, msgType);
            }
        }

        txtBody.setText(value);

    }


}
