/*
 * Chat row that shows a plain text message with no avatar, using the default left template.
 * setMessage shows the text view only when the body is a KWIMChatPureTextMsgBody with non-empty
 * content, and hides it when that content is empty.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.KWIMChatPureTextMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatPureTextView extends ChatBubbleView {

    private TextView mTvPure;

    public KWIMChatPureTextView(Context context) {
        super(context);
    }

    public KWIMChatPureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatPureTextView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        mTvPure = (TextView) findViewById(R.id.tv_chat_pure);
        // The avatar is hidden for every message this view binds, with no condition.
        avatarLayout.setVisibility(GONE);
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        // A body of another type leaves mTvPure's text and visibility as the previous binding left
        // them.
        if (msg.getChatMsgBody() instanceof KWIMChatPureTextMsgBody) {
            KWIMChatPureTextMsgBody chatMsgBody = (KWIMChatPureTextMsgBody) msg.getChatMsgBody();
            if (!TextUtils.isEmpty(chatMsgBody.msgContent)) {
                mTvPure.setText(chatMsgBody.msgContent);
                mTvPure.setVisibility(VISIBLE);
            } else
                mTvPure.setVisibility(GONE);
        }
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_chat_pure_text_view;
    }

}
