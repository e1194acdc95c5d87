/*
 * Backs the service desk's session list with a list of plain objects, of which only
 * ChatKfSessionMsg rows are drawn. refreshKfSesssionDatas rebuilds the list from a loader result
 * and reuses a row already shown for the same thread, so that object, and any customer state set
 * on it by OnCustomerStatedChanged, survives each reload. removeItemByChatId and
 * OnCustomerStatedChanged edit mDatas in place and redraw. getView keeps the row's views in a
 * ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.quarinex.kidim.bi.kfb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.base.adapter.KWBaseAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.util.KWIMDateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The service desk's customer chats (ChatKfSessionMsg rows): customer avatar and name, the last
 * message, its time and the unread count.
 */
public class ChatKfSessionAdapter extends KWBaseAdapter<Object> {
    private int mCornerMode;

    public ChatKfSessionAdapter(Context context) {
        super(context);
    }

    public void setCornerMode(int cornerMode) {
        mCornerMode = cornerMode;
    }

    /**
     * The sessions as stored in the local table (loader result). The table keeps a thread's last message, its date
     * and unread count; the chat and its customer are the server's: a shown row of the same thread takes the table's
     * values and keeps them.
     */
    public void refreshKfSesssionDatas(List<Object> datas) {
        List<Object> rows = new ArrayList<>();
        // A null result is treated as empty, so setData gets an empty list and every row is
        // cleared.
        for (Object o : datas == null ? new ArrayList<>() : datas) {
            // An entry that is not a ChatKfSessionMsg never matches and is passed through as it
            // is; for a session, findByThread looks in the rows shown now.
            ChatKfSessionMsg shown = o instanceof ChatKfSessionMsg ? findByThread(((ChatKfSessionMsg) o).getThread()) : null;
            if (shown != null) {
                ChatKfSessionMsg kept = (ChatKfSessionMsg) o;
                shown.msgContent = kept.msgContent;
                shown.contentType = kept.contentType;
                // The body is dropped while content and type are replaced, so the reused row
                // carries no body left from the message it showed before.
                shown.chatMsgBody = null;
                shown.date = kept.date;
                shown.unReadCount = kept.unReadCount;
            }
            // The new order is the loader's, not the old list's; a shown row whose thread is
            // missing from the result is dropped.
            rows.add(shown != null ? shown : o);
        }
        setData(rows);
    }

    private ChatKfSessionMsg findByThread(String thread) {
        // The first shown row with an equal thread wins; TextUtils.equals also matches two null
        // threads.
        for (Object o : mDatas) {
            if (o instanceof ChatKfSessionMsg && TextUtils.equals(((ChatKfSessionMsg) o).getThread(), thread)) {
                return (ChatKfSessionMsg) o;
            }
        }
        return null;
    }

    public void removeItemByChatId(String chatId) {
        // Removing through the iterator lets the loop go on safely, so every row with that chat id
        // goes, not only the first.
        Iterator<Object> it = mDatas.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof ChatKfSessionMsg && TextUtils.equals(((ChatKfSessionMsg) o).getChatId(), chatId)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A customer's state changed (system notice "user_state"): the row of that chat (business key) takes it.
     */
    public void OnCustomerStatedChanged(String businessKey, String state) {
        if (TextUtils.isEmpty(businessKey)) {
            return;
        }
        for (Object o : mDatas) {
            if (o instanceof ChatKfSessionMsg) {
                ChatKfSessionMsg msg = (ChatKfSessionMsg) o;
                // A row matches on either its business key or its thread, and every matching row
                // takes the state.
                if (TextUtils.equals(businessKey, msg.getBusinessKey()) || TextUtils.equals(businessKey, msg.getThread())) {
                    msg.setCustomerState(state);
                }
            }
        }
        // The list is redrawn even when no row matched.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.im_kf_session_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_kf_session_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_kf_session_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_kf_session_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_kf_session_time);
            holder.unread = (TextView) convertView.findViewById(R.id.tv_kf_session_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        // Any other item leaves the row's views as they were, which for a recycled view is the
        // content of an earlier row.
        if (item instanceof ChatKfSessionMsg) {
            ChatKfSessionMsg msg = (ChatKfSessionMsg) item;
            String name = msg.getCustomerName();
            // With no customer name the customer id is shown instead.
            holder.name.setText(TextUtils.isEmpty(name) ? msg.getCustomerId() : name);
            holder.content.setText(msg.getShowContent());
            // A date of zero or less shows no time.
            holder.time.setText(msg.date > 0 ? KWIMDateUtil.formatChatDate(msg.date) : "");
            if (msg.unReadCount > 0) {
                holder.unread.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the badge: 42 shows "42", 150 shows "99+".
                holder.unread.setText(msg.unReadCount > 99 ? "99+" : String.valueOf(msg.unReadCount));
            } else {
                holder.unread.setVisibility(View.GONE);
            }
            KWIMImageLoadUtils.displayImage(holder.avatar, msg.getCustomerAvatar());
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        TextView unread;
    }
}
