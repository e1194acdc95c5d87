/*
 * Shows a hint message as plain text. setMessage casts the body to ChatSysMsgBody and passes its
 * showContent to setTextContent, which writes it into the TextView found in initViews.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatSysMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatMiddleView;

/**
 * 纯视图带提醒的文本消息
 */
public class KWChatPureTextHintView extends ChatMiddleView {

    protected TextView txtBody;

    public KWChatPureTextHintView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_hint;
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        txtBody = (TextView) findViewById(R.id.chat_tv_msg);
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);

        // A body of any other type throws ClassCastException.
        ChatSysMsgBody kisChatMsgBody = (ChatSysMsgBody) this.chatMsg.getChatMsgBody();
        setTextContent(kisChatMsgBody.showContent);

    }

    /**
     * This is protected, so a subclass can change how the hint is rendered, for example by passing
     * a styled CharSequence in place of plain text.
     */
    protected void setTextContent(CharSequence msg) {
        txtBody.setText(msg);
    }
}
