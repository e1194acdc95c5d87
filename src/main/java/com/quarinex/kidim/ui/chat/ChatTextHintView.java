/*
 * Shows a system message as a single text line. setMessage reads the body's showContent, and
 * setTextContent puts it in the text view.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatSysMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatTextHintView extends ChatMiddleView {

    protected TextView txtBody;

    public ChatTextHintView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_hint;
    }

    @Override
    public void initViews(Context context, View rootView) {
        super.initViews(context, rootView);
        txtBody = (TextView) findViewById(R.id.chat_tv_msg);
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        ChatSysMsgBody body = (ChatSysMsgBody) chatMsg.getChatMsgBody();
        setTextContent(body.showContent);
    }

    /**
     * Takes a CharSequence so subclasses can pass styled text with spans straight through, or
     * override this to change how the text is shown.
     */
    protected void setTextContent(CharSequence body) {
        txtBody.setText(body);
    }

}
