/*
 * Renders a customer chat's messages with views from ChatViewFactory. getItemViewType reduces the
 * message channel to two directions and passes it with the content type to the factory; getView
 * reuses the recycled view as a ChatView, or asks the factory for one of that type, then binds
 * position and message. The constructor fills the factory and chat manager fields held by
 * AbstractChatAdapter.
 */
package com.quarinex.kidim.bi.kfb.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.chat.ChatView;
import com.quarinex.kidim.ui.chat.factory.ChatViewFactory;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The messages of a customer chat on the service desk (KfChatActivity). Views come from ChatViewFactory by direction (channel 0 is the customer's) and content type.
 */
public class KfChatAdapter extends AbstractChatAdapter<ChatMsg> {

    private final Activity mActivity;

    public KfChatAdapter(Activity activity, ViewGroup conversionRoot, AbsListView listView, IChatViewCallback chatViewCallback) {
        super(conversionRoot, listView, chatViewCallback);
        mActivity = activity;
        mChatViewFactory = new ChatViewFactory();
        mChatManager = ChatManager.getInstance();
    }

    @Override
    public int getItemViewType(int position) {
        IChatMsg chatMsg = getItem(position);
        // Channel 0 maps to direction 0 and every other channel to 1: channel 0 gives 0, channel 2
        // gives 1.
        int msgType = chatMsg.getMsgChannel() == 0 ? 0 : 1;
        return mChatViewFactory.getViewType(msgType, chatMsg.getContentType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatView chatView;
        if (convertView != null) {
            // The cast relies on the list handing back only views made by this adapter for the
            // same view type.
            chatView = (ChatView) convertView;
        } else {
            chatView = mChatViewFactory.createChatView(mActivity, getItemViewType(position), this);
        }
        chatView.setMessage(position, getItem(position));
        return chatView;
    }

    @Override
    protected void sortList(ArrayList<ChatMsg> data) {
        // Sorts in place by ChatMsg's own natural ordering.
        Collections.sort(data);
    }

    /**
     * Looks from the given position for the next voice message not yet played, through the base
     * adapter.
     */
    public IChatMsg getNextUnPlayChatAudioMsg(int position) {
        // VOICE is the audio content type
        return super.getNextUnPlayChatAudioMsg(position, MsgContentType.VOICE);
    }
}
