/*
 * Binds AI chat messages to list rows. Robot messages, whose body is KWIMAIRobotMsgBody, get extra
 * view types from KWAIAssistantConstants and are drawn by KWIMAIRobotChatLeftView. Every other
 * message gets its view type and view from ChatViewFactory, based on its channel and content type.
 * The list is sorted by ChatMsg's own ordering, and updateUserInfo changes cached sender names and
 * avatars in place.
 */
package com.quarinex.kidim.bi.ai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.bi.ai.activity.KWAIBaseChatActivity;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.msgbody.KWIMAIRobotMsgBody;
import com.quarinex.kidim.bi.ai.view.KWIMAIRobotChatLeftView;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.chat.ChatView;
import com.quarinex.kidim.ui.chat.factory.ChatViewFactory;

import java.util.ArrayList;
import java.util.Collections;

public class KWAIChatAdapter extends AbstractChatAdapter<ChatMsg> {

    /**
     * 数据库管理器
     */
    private ChatMessageManager mChatMessageManager;

    private KWAIBaseChatActivity mActivity;

    public KWAIChatAdapter(KWAIBaseChatActivity activity, ViewGroup audioAnimView, AbsListView listview, IChatViewCallback chatViewCallback) {
        super(audioAnimView, listview, chatViewCallback);
        mActivity = activity;
        // Sets the factory and chat manager fields held by AbstractChatAdapter.
        mChatViewFactory = new ChatViewFactory();
        mChatManager = ChatManager.getInstance();
    }

    public ChatMessageManager getChatMessageManager() {
        return mChatMessageManager;
    }

    public void setChatMessageManager(ChatMessageManager chatMessageManager) {
        this.mChatMessageManager = chatMessageManager;
    }

    @Override
    public int getViewTypeCount() {
        // The robot content types are added on top of the base count, so the list can keep them in
        // separate recycle pools.
        return super.getViewTypeCount() + KWAIAssistantConstants.kwGetRobotContentTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        IChatMsg message = getItem(position);
        ChatMsgBody chatMsgBody = message.getChatMsgBody();
        //ai判断title
        if (chatMsgBody != null && chatMsgBody instanceof KWIMAIRobotMsgBody) {
            //ai聊天的消息
            KWIMAIRobotMsgBody kwimaiRobotMsgBody = (KWIMAIRobotMsgBody) chatMsgBody;
            String contentType = kwimaiRobotMsgBody.contentType;
            if (!TextUtils.isEmpty(contentType)) {
                // The full type count is passed along when converting the robot content type
                // string into a view type.
                int subContentType = KWAIAssistantConstants.kwCreateIntByContentType(contentType, getViewTypeCount());
                KWLogUtils.i("subContentTypelog=" + subContentType);
                return subContentType;
            }
        }


        // Channel 0 maps to 0 and any other channel maps to 1; together with the content type this
        // selects the factory view type.
        int from = message.getMsgChannel() == 0 ? 0 : 1;
        int to = message.getContentType();
        return mChatViewFactory.getViewType(from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IChatMsg message = getItem(position);
        ChatMsgBody msgBody = message.getChatMsgBody();
        ChatView chatView = null;
        // A recycled view is reused only when its robot/factory view class matches the message body;
        // otherwise a new view is created, since robot bodies may share a factory view type.
        if (convertView == null || (convertView instanceof KWIMAIRobotChatLeftView) != (msgBody instanceof KWIMAIRobotMsgBody)) {
            //可能ai扩展出现
            if (msgBody != null && msgBody instanceof KWIMAIRobotMsgBody) {
                //ai助手
                chatView = new KWIMAIRobotChatLeftView(mActivity, this);
            }
            if (chatView == null) {
                int viewType = getItemViewType(position);
                // Non-robot messages, and robot messages whose view was not created above, take
                // their view from the factory using the type from getItemViewType.
                chatView = mChatViewFactory.createChatView(mActivity, viewType, this);
            }
        } else {
            chatView = (ChatView) convertView;
        }
        // Reused and newly created views are both bound to the current position and message here.
        chatView.setMessage(position, message);
        return chatView;
    }


    @Override
    protected void sortList(ArrayList<ChatMsg> chatMsgList) {
        // Relies on ChatMsg being Comparable; the list is sorted in place.
        Collections.sort(chatMsgList);

    }

    public IChatMsg getNextUnPlayChatAudioMsg(int position) {
        // VOICE is passed to the base search for the next unplayed audio message.
        return super.getNextUnPlayChatAudioMsg(position, MsgContentType.VOICE);
    }

    /**
     * Changes only messages whose targetUserID equals userId; an empty nickname or avatar leaves
     * that field as it was. No notifyDataSetChanged call is made here, so visible rows change only
     * after the next refresh.
     */
    public void updateUserInfo(String userId, String nickName, String avatar){
        if(mChatMsgList != null&&!mChatMsgList.isEmpty()){
            for (ChatMsg chatMsg: mChatMsgList){
                if(!TextUtils.isEmpty(userId)&&userId.equals(chatMsg.targetUserID)){
                    if(!TextUtils.isEmpty(nickName)){
                        chatMsg.whoSay = nickName;
                    }
                    if(!TextUtils.isEmpty(avatar)){
                        chatMsg.avatarUrl = avatar;
                    }
                }
            }
        }
    }
}
