/*
 * Adapts the group chat's ChatMsg list to a ListView. Row creation goes to ChatViewFactory, and
 * list handling goes to AbstractChatAdapter together with the shared KWGroupChatManager. The view
 * type comes from the message's channel and content type. Rows are ChatView instances reused
 * through convertView, and messages are sorted by their own natural order. updateUserInfo patches
 * sender names and avatars in place on the messages already loaded.
 */
package com.quarinex.kidimplugin.groupchat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.KWFetchUserInfoMode;
import com.quarinex.kidim.ui.chat.ChatView;
import com.quarinex.kidim.ui.chat.factory.ChatViewFactory;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupChatBaseActivity;
import com.quarinex.kidimplugin.groupchat.manager.KWGroupChatManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * des 群聊消息列表适配器
 */
public class KWGroupChatAdapter extends AbstractChatAdapter<ChatMsg> {

    private KWGroupChatBaseActivity mActivity;

    public KWGroupChatAdapter(KWGroupChatBaseActivity activity, ViewGroup rootView, AbsListView listView, IChatViewCallback chatViewCallback) {
        super(rootView, listView, chatViewCallback);
        this.mActivity = activity;
        // The factory and manager are base-class fields assigned after super. getItemViewType and
        // getView depend on the factory being set here.
        mChatViewFactory = new ChatViewFactory();
        mChatManager = KWGroupChatManager.getInstance();
    }

    @Override
    public int getItemViewType(int position) {
        IChatMsg msg = getItem(position);
        // Channel 0 maps to 0 and any other channel to 1. That flag is passed to the factory
        // together with the content type.
        int isSelf = msg.getMsgChannel() == 0 ? 0 : 1;
        return mChatViewFactory.getViewType(isSelf, msg.getContentType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatView chatView = null;
        if (convertView != null) {
            // A reused view is cast straight to ChatView and only gets new message data; the list
            // supplies a convertView of the matching view type.
            chatView = (ChatView) convertView;
        } else {
            int viewType = getItemViewType(position);
            chatView = mChatViewFactory.createChatView(mActivity, viewType, this);
        }
        chatView.setMessage(position, getItem(position));
        return chatView;
    }

    @Override
    protected void sortList(ArrayList<ChatMsg> list) {
        // Relies on ChatMsg's Comparable ordering.
        Collections.sort(list);
    }

    @Override
    public KWFetchUserInfoMode fetchUserInfoInMallModle() {
        return KWFetchUserInfoMode.GROUPCHAT;
    }

    public IChatMsg getNextUnPlayChatAudioMsg(int start) {
        // Asks the base class for the next unplayed audio message from start, using type VOICE.
        return super.getNextUnPlayChatAudioMsg(start, MsgContentType.VOICE);
    }
    /**
     * Only messages whose targetUserID equals a non-empty userId are changed, and only fields with
     * a non-empty new value are overwritten. No notify is issued here, so visible rows change only
     * when the list is next refreshed.
     */
    public void updateUserInfo(String userId, String whoSay, String avatarUrl){
        if (mChatMsgList != null && !mChatMsgList.isEmpty()) {
            for (ChatMsg chatMsg:mChatMsgList) {
                if(!TextUtils.isEmpty(userId) && userId.equals(chatMsg.targetUserID)){
                    if(!TextUtils.isEmpty(whoSay)){
                        chatMsg.whoSay = whoSay;
                    }
                    if(!TextUtils.isEmpty(avatarUrl)){
                        chatMsg.avatarUrl = avatarUrl;
                    }
                }
            }
        }
    }
}
