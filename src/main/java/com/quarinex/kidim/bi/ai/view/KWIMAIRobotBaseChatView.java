/*
 * Base bubble for AI robot group messages, which show a horizontal strip of tab items. initViews
 * connects a RecyclerView to a horizontal LinearLayoutManager and a tab adapter when the layout
 * contains one. setMessage shows the top spacer only for the first list position. When the body is
 * a robot body whose sub body implements the group interface, it toggles the left spacer and
 * refreshes the adapter with the sub body's items and content type and the robot body's count and
 * keyword.
 */
package com.quarinex.kidim.bi.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.ai.adapter.KWAIGroupMsgTabAdapter;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.bi.ai.msgbody.KWIMAIRobotMsgBody;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatBubbleView;
import com.quarinex.kidim.util.CustomClickableSpan;

/**
 * 群模块
 */
public abstract class KWIMAIRobotBaseChatView extends ChatBubbleView {

    private View aiLeftSpaceView;
    private View aiTopSpaceView;
    protected RecyclerView msgTabsRecycleView;
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;
    protected KWAIGroupMsgTabAdapter kwaiGroupMsgTabAdapter;
    protected boolean longClicked = false;

    public KWIMAIRobotBaseChatView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    public KWIMAIRobotBaseChatView(Context context) {
        super(context);
    }

    public KWIMAIRobotBaseChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The body is empty and does not call super, so the base class initData never runs for these
     * views.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        msgTabsRecycleView = findViewById(R.id.aiMsgTabsRecycleView);
        aiLeftSpaceView = findViewById(R.id.aiLeftSpaceView);
        aiTopSpaceView = findViewById(R.id.aiTopSpaceView);

        // The tab list is optional in the layout; without it the adapter field stays null.
        if (msgTabsRecycleView != null) {
            //定义Adapter
            kwaiGroupMsgTabAdapter = new KWAIGroupMsgTabAdapter(msgTabsRecycleView.getContext());
            //水平排列
            LinearLayoutManager manager = new LinearLayoutManager(msgTabsRecycleView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            msgTabsRecycleView.setLayoutManager(manager);
            msgTabsRecycleView.setAdapter(kwaiGroupMsgTabAdapter);
        }
    }

    @Override
    public void bindListener() {
        super.bindListener();
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
        if (aiTopSpaceView != null) {
            // Position 0 is the first row of the chat list, and only that row gets the extra top
            // gap.
            if (position == 0) {
                aiTopSpaceView.setVisibility(View.VISIBLE);
            } else {
                aiTopSpaceView.setVisibility(View.GONE);
            }
        }

        ChatMsgBody chatMsgBody = this.chatMsg.getChatMsgBody();
        // If the body is not a robot body, or its sub body does not implement the group interface,
        // the left spacer and the tabs keep whatever the previous bind set on this view.
        if (chatMsgBody instanceof KWIMAIRobotMsgBody) {
            KWIMAIRobotMsgBody kwimaiRobotMsgBody = (KWIMAIRobotMsgBody) chatMsgBody;
            ChatMsgBody subMsgBody = kwimaiRobotMsgBody.kwGetSubMsgBody();
            if (subMsgBody instanceof KWAIGroupMsgInterface) {
                KWAIGroupMsgInterface groupMsgInterface = (KWAIGroupMsgInterface) subMsgBody;
                // Neither aiLeftSpaceView nor the adapter is null-checked here, so any layout that
                // reaches this branch must contain both the left spacer and the tab RecyclerView.
                aiLeftSpaceView.setVisibility(groupMsgInterface.hiddenLeftSpaceView() ? View.GONE : View.VISIBLE);
                kwaiGroupMsgTabAdapter.kwRefreshTabItems(groupMsgInterface.kwGetGroupMsgItemList(), groupMsgInterface.kwGetContentType(), kwimaiRobotMsgBody.count, kwimaiRobotMsgBody.keyWord);
            }
        }
    }

}
