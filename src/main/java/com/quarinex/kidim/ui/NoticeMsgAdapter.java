/*
 * Renders notice session messages in a recycler list through NoticeMsgFactory. The factory maps
 * each message's template id to a view type and creates a NoticeView for that type. The NoticeView
 * itself becomes the holder's item view, and on bind it receives its position and message.
 */
package com.quarinex.kidim.ui;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.IChatManager;
import com.quarinex.kidim.msg.notice.NoticeMsgFactory;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.notice.NoticeView;

public class NoticeMsgAdapter extends KWRecyclerLoadMoreAdapter<NoticeSessionMsg>{

    private NoticeMsgFactory mNoticeMsgFactory = new NoticeMsgFactory();

    public NoticeMsgAdapter(Context context) {
        super(context);
    }

    public IChatManager getChatManager() {
        return ChatManager.getInstance();
    }

    @Override
    protected int getRealItemViewType(int position) {
        NoticeSessionMsg chatMsg = mDatas.get(position);
        // The view type depends only on the template id, so messages that share a template reuse
        // the same kind of view.
        int viewType = mNoticeMsgFactory.getViewType(chatMsg.getTemplatId());
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        NoticeView chatView = mNoticeMsgFactory.createNoticeView(mContext, viewType, this);
        RecyclerViewHolder viewHolder = RecyclerViewHolder.createViewHolder(mContext, chatView);
        return viewHolder;
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NoticeSessionMsg chatMsg = mDatas.get(position);

        if (viewHolder instanceof RecyclerViewHolder) {
            RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
            // The item view is the NoticeView created in onCreateRealViewHolder, so this cast
            // holds for holders built by this adapter.
            NoticeView chatView = (NoticeView) holder.itemView;
            chatView.setMessage(position, chatMsg);
        }
    }
}
