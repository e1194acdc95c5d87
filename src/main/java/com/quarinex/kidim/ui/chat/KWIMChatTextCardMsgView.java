/*
 * Shows a left-side bubble whose text comes from a card message body and, when that body carries
 * items, a horizontally scrolling card list below it. initViews caches the text view and the list,
 * and setMessage must run after it, because it fills both on every bind. A body without items is
 * shown as plain text with the list hidden.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.KWIMChatTextCardMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.adapter.KWIMChatTextCardMsgAdapter;

public class KWIMChatTextCardMsgView extends ChatBubbleView {
    private TextView mTvContent;
    private RecyclerView mRvHorizontalCard;

    public KWIMChatTextCardMsgView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View convertView) {
        super.initViews(context, convertView);
        mTvContent = (TextView) findViewById(R.id.chat_tv_msg);
        // The list is looked up in mSubMsgContainer rather than in the bubble view itself.
        mRvHorizontalCard = (RecyclerView) mSubMsgContainer.findViewById(R.id.rv_kidim_sub_msg_container);

    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
        // Bodies of any other type skip all of this, so only the base class binding runs.
        if (chatMsg.getChatMsgBody() instanceof KWIMChatTextCardMsgBody) {
            KWIMChatTextCardMsgBody kwimChatTextCardMsgBody = (KWIMChatTextCardMsgBody) chatMsg.getChatMsgBody();
            mTvContent.setText(kwimChatTextCardMsgBody.message);

            if (kwimChatTextCardMsgBody.items == null || kwimChatTextCardMsgBody.items.isEmpty()) {
                // 只配置了message字段，用常规文本消息展示
                mRvHorizontalCard.setVisibility(GONE);
            } else {
                // 校验通过，展示横滑卡片消息
                mRvHorizontalCard.setVisibility(VISIBLE);
                // A new horizontal layout manager and a new adapter are set on every bind, so a
                // recycled view never keeps the items of an earlier message.
                mRvHorizontalCard.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                KWIMChatTextCardMsgAdapter kwimTextCardRvAdapter = new KWIMChatTextCardMsgAdapter(kwimChatTextCardMsgBody.items, getContext());
                mRvHorizontalCard.setAdapter(kwimTextCardRvAdapter);
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_left;
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    protected boolean isHideCommentView() {
        return true;
    }

    @Override
    protected int getSubMsgContainerLayoutId() {
        return R.layout.kidim_chat_recyclerview;
    }

}
