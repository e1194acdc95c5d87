/*
 * Renders a brand message as a left-side text bubble: setMessage writes the body's message into
 * the text view and, when the body carries items, lists them in a horizontal RecyclerView,
 * otherwise hides that list. initViews has to run before setMessage, because setMessage uses both
 * views it looks up. The comment view is always hidden for this type.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.KWIMChatBrandMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.adapter.KWIMChatBrandMsgAdapter;

public class KWIMChatBrandMsgView extends ChatBubbleView {

    private TextView mTvContent;
    private RecyclerView mRvHorizontalBrand;

    public KWIMChatBrandMsgView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        mTvContent = (TextView) findViewById(R.id.chat_tv_msg);
        // The list is searched for only inside mSubMsgContainer, not the bubble root, so the id
        // must sit in that container.
        mRvHorizontalBrand = mSubMsgContainer.findViewById(R.id.rv_kidim_sub_msg_container);
    }


    @Override
    public void setMessage(int position, final IChatMsg msg) {
        super.setMessage(position, msg);
        // Bodies of any other type skip every update below.
        if (msg.getChatMsgBody() instanceof KWIMChatBrandMsgBody) {
            KWIMChatBrandMsgBody bodyBrand = (KWIMChatBrandMsgBody) msg.getChatMsgBody();
            mTvContent.setText(bodyBrand.message);

            // Null and empty item lists are handled alike: the list goes GONE and takes no space.
            if (bodyBrand.items != null && !bodyBrand.items.isEmpty()) {
                mRvHorizontalBrand.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are built on each bind, so nothing from the
                // previous message's items is reused.
                mRvHorizontalBrand.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                KWIMChatBrandMsgAdapter mAdapter = new KWIMChatBrandMsgAdapter(bodyBrand.items, getContext());
                mRvHorizontalBrand.setAdapter(mAdapter);
            } else {
                mRvHorizontalBrand.setVisibility(View.GONE);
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
