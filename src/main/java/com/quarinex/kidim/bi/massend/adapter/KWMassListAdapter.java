/*
 * Lists past broadcast messages as chat-style rows. getView inflates a container row once per new
 * view and asks the KWPureChatViewFactory set in the constructor for a ChatView matching the
 * message's view type. It places that view in one of two containers, depending on whether it is a
 * KWChatPureTextView, and keeps it in a holder stored as the row's tag for later rebinds. Each
 * bind fills the recipient count, names, timestamp and trailing gap, and routes taps on the
 * contact area and forward button to caller-set listeners. Ordering comes from the messages'
 * natural order through sortList.
 */
package com.quarinex.kidim.bi.massend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.massend.chat.KWChatPureTextView;
import com.quarinex.kidim.bi.massend.chat.factory.KWPureChatViewFactory;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsg;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.chat.ChatView;
import com.quarinex.kidim.util.KWIMDateUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 群发消息聊天历史记录展示页面(历史信息)
 *
 */
public class KWMassListAdapter extends AbstractChatAdapter<KWMassChatMsg> {
    private Context mContext;
    /**
     * Both listeners may stay null; each click handler checks before calling.
     */
    private OnContactInfoClickListener mOnContactInfoClickListener;
    private OnMsgForwardClickListener mOnMsgForwardClickListener;
    private LayoutInflater mLayoutInflater;
    /**
     * This class never reads it; it is only stored and returned for callers through the getter and
     * setter.
     */
    private ChatMessageManager mChatMessageManager;

    public interface OnContactInfoClickListener {
        void onContactInfoClick(KWMassChatMsg chatMsg);
    }
    public void setOnContactInfoClickListener(OnContactInfoClickListener listener) {
        this.mOnContactInfoClickListener= listener;
    }

    public interface OnMsgForwardClickListener {
        void onMsgForwardClick(KWMassChatMsg chatMsg);
    }

    public void setOnMsgForwardClickListener(OnMsgForwardClickListener listener) {
        this.mOnMsgForwardClickListener= listener;
    }


    public KWMassListAdapter(Context context, ViewGroup viewGroup, AbsListView listView, IChatViewCallback callback) {
        super(viewGroup, listView, callback);
        this.mContext= context;
        // The factory assigned here decides both the view type of each message and the ChatView
        // built for it.
        this.mChatViewFactory = new KWPureChatViewFactory();
        this.mChatManager= ChatManager.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public ChatMessageManager getChatMessageManager() {
        return mChatMessageManager;
    }

    public void setChatMessageManager(ChatMessageManager chatMessageManager) {
        mChatMessageManager = chatMessageManager;
    }

    @Override
    public int getItemViewType(int position) {
        IChatMsg message=getItem(position);
        // The type is derived from the message content type with a fixed first argument of 0;
        // getView later passes this same value to createChatView.
        return mChatViewFactory.getViewType(0, message.getContentType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KWMassListViewHolder holder;
        // A recycled row keeps the ChatView built for the message that created it. Reuse is
        // therefore correct only when the list hands back a view of the same item view type.
        if(convertView!=null){
            holder= (KWMassListViewHolder) convertView.getTag();
        }else{
            convertView= mLayoutInflater.inflate(R.layout.im_item_mass_send_list, parent, false);
            holder=new KWMassListViewHolder(convertView);
            int itemLayoutResID=getItemViewType(position);
            ChatView chatView= mChatViewFactory.createChatView(mContext, itemLayoutResID, this);
            holder.mChatView= chatView;
            // Pure text views are stretched to full width and inserted first in the linear
            // container; every other ChatView goes into the relative container.
            if (chatView instanceof KWChatPureTextView) {
                ViewGroup.LayoutParams params = chatView.getLayoutParams();
                // When the view has no layout params yet, the width is left alone and addView
                // applies the container's defaults.
                if (null != params) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    chatView.setLayoutParams(params);
                }
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_kidim_chatview_container);
                layout.addView(chatView, 0);
            } else {
                RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_real_chatview_container);
                layout.addView(chatView);
            }

            convertView.setTag(holder);
        }

        final KWMassChatMsg chatMsg= getItem(position);
        holder.mChatView.setMessage(position, chatMsg);
        // The contact count from the message is substituted into a resource format string, e.g. a
        // count of 3 fills the template's placeholder with 3.
        final String contactNumberText = String.format(mContext.getString(R.string.im_tip_mass_list_contact_number), chatMsg.getContactNum());
        holder.mTvKidimContactNumber.setText(contactNumberText);
        holder.mTvKidimNikeNames.setText(chatMsg.getToUserNames());
        // A new listener on every bind captures the final chatMsg, so a recycled row reports the
        // message it currently shows rather than an earlier one.
        holder.mLlContactInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=mOnContactInfoClickListener){
                    mOnContactInfoClickListener.onContactInfoClick(chatMsg);
                }
            }
        });
        final String timeText= KWIMDateUtil.formatChatDate(chatMsg.getDate());
        holder.mTvTimeLine.setText(timeText);

        // The gap view appears only on the last row, e.g. with five messages only position 4 shows
        // it. Other rows reset it to GONE because a recycled view may still have it visible.
        if (position== getCount() - 1) {
            holder.mLastView.setVisibility(View.VISIBLE);
        } else {
            holder.mLastView.setVisibility(View.GONE);
        }
        holder.mBtnMsgForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMsgForwardClickListener != null) {
                    mOnMsgForwardClickListener.onMsgForwardClick(chatMsg);
                }
            }
        });
        return convertView;
    }

    @Override
    protected void sortList(ArrayList<KWMassChatMsg> arrayList) {
        // Sorts in place using KWMassChatMsg's own compareTo ordering.
        Collections.sort(arrayList);
    }

    public IChatMsg getNextUnPlayChatAudioMsg(int currentPosition) {
        // Searches for the next unplayed audio message using the fixed type code VOICE passed to the
        // base class.
        return super.getNextUnPlayChatAudioMsg(currentPosition, MsgContentType.VOICE);
    }

    /**
     * Caches the view lookups of one row layout; mChatView is not found here but assigned in
     * getView right after construction.
     */
    static class KWMassListViewHolder{
        private ChatView mChatView;
        private LinearLayout mLlContactInfo;
        private TextView mTvKidimContactNumber;
        private TextView mTvKidimNikeNames;
        private TextView mTvTimeLine;
        private View mLastView;
        private Button mBtnMsgForward;

        public KWMassListViewHolder(View view) {
            mLlContactInfo= (LinearLayout)view.findViewById(R.id.ll_im_contact_info);
            mTvKidimContactNumber= (TextView)view.findViewById(R.id.tv_kidim_contact_number);
            mTvKidimNikeNames= (TextView) view.findViewById(R.id.tv_kidim_nike_names);
            mTvTimeLine= (TextView) view.findViewById(R.id.tv_kidim_group_chat_tv_timeline);
            mLastView= view.findViewById(R.id.v_last_gap);
            mBtnMsgForward= (Button) view.findViewById(R.id.btn_msg_forward);
        }
    }
}
