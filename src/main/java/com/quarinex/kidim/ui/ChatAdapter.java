/*
 * Concrete adapter for ChatMsg lists. Each row's view type comes from ChatViewFactory, based on
 * whether the message is inbound or outbound and on its content type. Recycled rows are rebound
 * rather than rebuilt. Sorting uses ChatMsg's natural order. updateUserInfo patches sender names
 * and avatars in place without refreshing the list.
 */
package com.quarinex.kidim.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.chat.ChatView;
import com.quarinex.kidim.ui.chat.factory.ChatViewFactory;

import java.util.ArrayList;
import java.util.Collections;

public class ChatAdapter extends AbstractChatAdapter<ChatMsg> {

    private ChatActivity mActivity;

    /**
     * Not used inside this class; it is stored here for other code to fetch through the getter.
     */
    private ChatMessageManager mChatMessageManager;

    public ChatMessageManager getChatMessageManager() {
        return mChatMessageManager;
    }

    public void setChatMessageManager(ChatMessageManager chatMessageManager) {
        this.mChatMessageManager = chatMessageManager;
    }

    public ChatAdapter(ChatActivity context, ViewGroup conversionRoot, AbsListView listView,
                       IChatViewCallback chatViewCallback) {
        super(conversionRoot, listView, chatViewCallback);
        mActivity = context;
        mChatViewFactory = new ChatViewFactory();
        // Fills the protected manager field that the base class exposes through getChatManager.
        mChatManager = ChatManager.getInstance();
    }

    @Override
    public int getItemViewType(int position) {
        // getItem clamps the position, so a position past the end gets the last message's type.
        IChatMsg chatMsg = getItem(position);
        // channel 0 is inbound
        int msgType = chatMsg.getMsgChannel() == 0 ? 0 : 1;
        return mChatViewFactory.getViewType(msgType, chatMsg.getContentType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatView chatView;
        // ListView recycles only views of the same type, as reported by getItemViewType and
        // getViewTypeCount, so the cast to ChatView and the reuse hold.
        if (convertView != null) {
            chatView = (ChatView) convertView;
        } else {
            int viewType = getItemViewType(position);
            chatView = mChatViewFactory.createChatView(mActivity, viewType, this);
        }
        IChatMsg chatMsg = getItem(position);
        // Always rebinds, because a recycled view still shows the message it held before.
        chatView.setMessage(position, chatMsg);
        return chatView;
    }

    @Override
    protected void sortList(ArrayList<ChatMsg> data) {
        // Order comes from ChatMsg's compareTo.
        Collections.sort(data);
    }

    public IChatMsg getNextUnPlayChatAudioMsg(int position) {
        // VOICE is the audio content type
        return super.getNextUnPlayChatAudioMsg(position, MsgContentType.VOICE);
    }

    /**
     * Sets name and avatar on every message whose targetUserID equals id; empty values leave the
     * old ones in place. There is no notifyDataSetChanged call, so changes show only on the next
     * refresh.
     */
    public void updateUserInfo(String id, String name, String avatarUrl) {
        if (mChatMsgList == null || mChatMsgList.isEmpty()) {
            return;
        }
        for (ChatMsg msg : mChatMsgList) {
            if (!TextUtils.isEmpty(id) && id.equals(msg.targetUserID)) {
                if (!TextUtils.isEmpty(name)) {
                    msg.whoSay = name;
                }
                if (!TextUtils.isEmpty(avatarUrl)) {
                    msg.avatarUrl = avatarUrl;
                }
            }
        }
    }
}
