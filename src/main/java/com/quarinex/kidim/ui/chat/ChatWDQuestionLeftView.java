/*
 * Left-side bubble for a question message. It shows the title and hint text from a
 * ChatWDQuestionMsgBody. A single tap on the content first runs the base click handling and then
 * posts a WDQuestionClickEvent on the event bus, without any data from the message.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatWDQuestionMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.event.WDQuestionClickEvent;

public class ChatWDQuestionLeftView extends ChatBubbleView {
    public ChatWDQuestionLeftView(Context context) {
        super(context);
    }

    public ChatWDQuestionLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatWDQuestionLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    private TextView mTitleTextView;
    private TextView mContenTextView;

    @Override
    public int getLayoutId() {
        return R.layout.chat_wd_question_left;
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);

        // Title and hint views are looked up once here; setMessage only sets their text.
        mTitleTextView = findViewById(R.id.wd_im_question_title);

        mContenTextView = findViewById(R.id.wd_im_question_hint);
    }

    @Override
    protected void onRealContentSingleClick(View view) {
        super.onRealContentSingleClick(view);

        // Posted after the super call, so the base click handling always runs first.
        Events.post(new WDQuestionClickEvent());
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
        // Other body types leave both text views with whatever text they held before.
        if (chatMsg.getChatMsgBody() instanceof ChatWDQuestionMsgBody) {
            ChatWDQuestionMsgBody body = (ChatWDQuestionMsgBody) chatMsg.getChatMsgBody();
            // Null or empty title and content fields are shown as empty strings.
            mTitleTextView.setText(!TextUtils.isEmpty(body.title)?body.title:"");
            mContenTextView.setText(!TextUtils.isEmpty(body.content)?body.content:"");
        }
    }
}
