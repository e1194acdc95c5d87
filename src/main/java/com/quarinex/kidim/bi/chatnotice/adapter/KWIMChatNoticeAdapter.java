/*
 * Feeds a chat list that mixes ordinary chat rows with notice-template rows. View type numbers are
 * split into two ranges: the chat factory's types come first, and notice types are offset by the
 * chat type count. getItemViewType picks the range from the message's scene and body. getView uses
 * that number to reuse or build a ChatView or a NoticeView, and it falls back to a
 * NoticeNotSupportView when neither branch returns a view. The adapter also sorts messages by
 * their natural order and rewrites sender names and avatars in place.
 */
package com.quarinex.kidim.bi.chatnotice.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.KWChatNoticeMsgBody;
import com.quarinex.kidim.msg.notice.NoticeMsgFactory;
import com.quarinex.kidim.msg.notice.NoticeNotSupportMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatActivity;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.chat.ChatView;
import com.quarinex.kidim.ui.chat.factory.ChatViewFactory;
import com.quarinex.kidim.ui.notice.NoticeNotSupportView;
import com.quarinex.kidim.ui.notice.NoticeView;

import java.util.ArrayList;
import java.util.Collections;

public class KWIMChatNoticeAdapter extends AbstractChatAdapter<ChatMsg> {

    /**
     * One shared notice adapter handed to every notice view this adapter builds.
     */
    private KWNoticeMsgAdapterWithChat mNoticeMsgAdapter;
    /**
     * Maps notice template ids to notice view types and builds the matching notice views.
     */
    private NoticeMsgFactory mNoticeMsgFactory;
    private Activity mActivity;


    public KWIMChatNoticeAdapter(ChatActivity chatActivity, ViewGroup viewGroup, AbsListView absListView, IChatViewCallback iChatViewCallback) {
        super(viewGroup,absListView,iChatViewCallback);

        this.mActivity=chatActivity;

        mNoticeMsgAdapter = new KWNoticeMsgAdapterWithChat(mActivity);
        mNoticeMsgFactory = new NoticeMsgFactory();

        // Assigns the base-class factory and manager fields that the view-type and getView logic
        // rely on.
        mChatViewFactory = new ChatViewFactory();
        mChatManager     = ChatManager.getInstance();
    }

    @Override
    public int getViewTypeCount() {
        // The total covers both ranges, so every offset notice type stays below the count the list
        // is given.
        return mChatViewFactory.getViewTypeCount() + mNoticeMsgFactory.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {

        IChatMsg item = getItem(position);
        // Only scene "18" messages whose body is a KWChatNoticeMsgBody with a noticeSessionMsg get
        // a notice type; all others fall through to the chat types.
        if (item != null && TextUtils.equals(item.getSceneType(), "18")) {
            ChatMsgBody chatMsgBody = item.getChatMsgBody();
            if (chatMsgBody != null && chatMsgBody instanceof KWChatNoticeMsgBody) {

                if (((KWChatNoticeMsgBody) chatMsgBody).noticeSessionMsg != null) {

                    // Rewrites an empty template id or an unsupported body to
                    // "notice_not_support_view" on the message itself, so later lookups already
                    // see that id.
                    if (TextUtils.isEmpty(((KWChatNoticeMsgBody) chatMsgBody).noticeSessionMsg.getTemplatId())
                            || ((KWChatNoticeMsgBody) chatMsgBody).noticeSessionMsg.getChatMsgBody() instanceof NoticeNotSupportMsgBody) {
                        ((KWChatNoticeMsgBody) chatMsgBody).noticeSessionMsg.setTemplatId("notice_not_support_view");
                    }
                    //通知消息的类型排在普通聊天类型之后
                    int type = mNoticeMsgFactory.getViewType(((KWChatNoticeMsgBody) chatMsgBody).noticeSessionMsg.getTemplatId());
                    // Example: with 10 chat types and a notice type of 2, the returned type is 12.
                    return mChatViewFactory.getViewTypeCount() + type;
                }
            }
        }
        // Any non-zero channel collapses to 1, so the chat factory only ever receives channel 0 or
        // 1.
        int msgChannel = item.getMsgChannel() == 0 ? 0 : 1;
        return mChatViewFactory.getViewType(msgChannel,item.getContentType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);
        boolean isShowNoticeMsg = itemViewType > mChatViewFactory.getViewTypeCount();

        IChatMsg item = getItem(position);
        if (isShowNoticeMsg) {//处理公用模块的显示

            ChatMsgBody chatMsgBody = item.getChatMsgBody();
            KWChatNoticeMsgBody kwChatNoticeMsgBody = null;
            if(chatMsgBody!=null && chatMsgBody instanceof KWChatNoticeMsgBody){
                kwChatNoticeMsgBody = (KWChatNoticeMsgBody)chatMsgBody;
            }

            // Copies the chat message date onto the notice as its create time, but only when the
            // date is positive.
            if (kwChatNoticeMsgBody != null && kwChatNoticeMsgBody.noticeSessionMsg != null && item.getDate() > 0) {
                kwChatNoticeMsgBody.noticeSessionMsg.setCreateTime(item.getDate());
            }

            NoticeView noticeView = (NoticeView) convertView;
            // A recycled convertView is reused; a new view is built only when none was given. The
            // factory index removes the offset, so 12 minus 10 chat types gives notice type 2.
            if (noticeView == null && kwChatNoticeMsgBody.noticeSessionMsg!=null) {
                noticeView = mNoticeMsgFactory.createNoticeView(mActivity,itemViewType - mChatViewFactory.getViewTypeCount(), mNoticeMsgAdapter);
            }
            if (noticeView != null) {
                noticeView.setMessage(position, kwChatNoticeMsgBody.noticeSessionMsg);
                return noticeView;
            }

        } else {//处理普通聊天消息的显示
            ChatView chatView = (ChatView) convertView;
            if (chatView == null) {
                chatView = mChatViewFactory.createChatView(this.mActivity, itemViewType, this);
            }
            if (chatView != null) {
                chatView.setMessage(position,item);
                return chatView;
            }
        }
        // Reached when a factory returns no view.
        return new NoticeNotSupportView(this.mActivity, mNoticeMsgAdapter);
    }

    @Override
    protected void sortList(ArrayList<ChatMsg> list) {
        // Relies on ChatMsg's own Comparable ordering.
        Collections.sort(list);
    }

    public IChatMsg getNextUnPlayChatAudioMsg(int position) {
        // VOICE is passed through as given to the base lookup.
        return super.getNextUnPlayChatAudioMsg(position, MsgContentType.VOICE);
    }

    /**
     * Updates the display name (nickName) and avatar (avatarUrl) on every message whose targetUserID equals userId.
     * Empty values leave the existing fields unchanged.
     */
    public void updateUserInfo(String userId, String nickName, String avatarUrl) {
        // A null or empty list returns without doing anything.
        if(mChatMsgList==null ||  mChatMsgList.isEmpty()){
            return;
        }

        for(ChatMsg msg:mChatMsgList){
            // An empty userId matches no message; matches are updated in place, and this method
            // does not notify the list.
            if(!TextUtils.isEmpty(userId) && userId.equals(msg.targetUserID)){
                if(!TextUtils.isEmpty(nickName)){
                    msg.whoSay=nickName;
                }

                if(!TextUtils.isEmpty(avatarUrl)){
                    msg.avatarUrl=avatarUrl;
                }
            }

        }
    }
}
