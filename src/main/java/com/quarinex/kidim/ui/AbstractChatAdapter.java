/*
 * Holds a list view's chat messages in one ArrayList ordered from oldest, at index 0, to newest,
 * at the end. Older pages are prepended at the head; new arrivals are appended at the end, after a
 * duplicate check against only the newest 15 entries. Subclasses must set mChatViewFactory and
 * mChatManager, and supply the sort order. The send manager, audio player and view callback are
 * stored here so item views can fetch them through the getters.
 */
package com.quarinex.kidim.ui;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quarinex.kidim.audio.AudioPlayerManagerWrapper;
import com.quarinex.kidim.chat.IChatManager;
import com.quarinex.kidim.chat.IChatSendManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.chat.factory.AbstractChatViewFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractChatAdapter<T extends IChatMsg> extends BaseAdapter {

    /**
     * Set by the subclass constructor; getViewTypeCount dereferences it, so it must be set before
     * the list view first asks.
     */
    protected AbstractChatViewFactory mChatViewFactory;
    /**
     * Replaced wholesale by setData and returned live by getDatas, so outside code can change it
     * directly.
     */
    protected ArrayList<T> mChatMsgList = new ArrayList<>();
    public AbsListView mListView = null;
    private IChatViewCallback mChatViewCallback;
    private ViewGroup mConversionRoot;

    protected IChatManager mChatManager;

    private IChatSendManager mChatSendManager;
    private AudioPlayerManagerWrapper mAudioPlayerManager;

    public AbstractChatAdapter(ViewGroup conversionRoot, AbsListView listView, IChatViewCallback chatViewCallback) {
        super();
        mListView = listView;
        mConversionRoot = conversionRoot;
        mChatViewCallback = chatViewCallback;
    }

    public ViewGroup getConversionRoot() {
        return mConversionRoot;
    }

    public IChatManager getChatManager() {
        return mChatManager;
    }

    public IChatSendManager getChatSendManager() {
        return mChatSendManager;
    }

    public void setChatSendManager(IChatSendManager chatSendManager) {
        this.mChatSendManager = chatSendManager;
    }

    public void setAudioPlayManager(AudioPlayerManagerWrapper audioPlayManager) {
        this.mAudioPlayerManager = audioPlayManager;
    }

    public IChatViewCallback getChatViewCallback() {
        return mChatViewCallback;
    }

    public AudioPlayerManagerWrapper getAudioPlayManager() {
        return mAudioPlayerManager;
    }


    /**
     * Adopts the caller's list by reference, without copying, so later edits to that list appear
     * on the next refresh. A null argument becomes an empty list.
     */
    public void setData(ArrayList<T> data) {
        mChatMsgList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addDataAtHead(List<T> data) {
        addDataAtHead(data, true);
    }

    /**
     * Prepends in the given order with no duplicate check. Passing isRefresh false lets a caller
     * batch several inserts before one refresh.
     */
    public void addDataAtHead(List<T> data, boolean isRefresh) {
        if (data != null) {
            mChatMsgList.addAll(0, data);
            if (isRefresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * An item is skipped when a recent message has the same packet id, or when sync is set and a
     * recent message has the same numeric id. The return value is true only in the second case.
     * Example: an item whose packet id matches one of the last 15 is not added, yet the method
     * returns false.
     */
    public boolean addDataAtEnd(T item, boolean sort, boolean sync) {
        boolean isExist = false;

        if (!isChatMsgExistByMsgId(item)) {
            if (sync) {
                isExist = isChatMsgExist(item);
            }
            if (!isExist) {
                mChatMsgList.add(item);
                if (sort) {
                    sortList(mChatMsgList);
                }
                notifyDataSetChanged();
            }
        }
        return isExist;
    }

    /**
     * Called only after a single append with sort set; the whole list is re-sorted before the
     * refresh.
     */
    protected abstract void sortList(ArrayList<T> data);

    /**
     * Bulk append with no duplicate check; null or empty input changes nothing and triggers no
     * refresh.
     */
    public void addDataAtEnd(List<T> data, boolean isRefresh) {
        if (data != null && !data.isEmpty()) {
            mChatMsgList.addAll(data);
            if (isRefresh) {
                notifyDataSetChanged();
            }
        }
    }

    public void removeData(int position) {
        mChatMsgList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 最新15条消息中是否存在相同IChatMsg id
     */
    public boolean isChatMsgExist(IChatMsg chatMsg) {
        if (chatMsg == null) {
            return true;
        }
        if (chatMsg.getId() != 0) {
            int count = getCount();
            for (int i = count - 1; i >= 0; i--) {
                if (count - i > 15) {
                    return false;
                }

                T tItem = getItem(i);
                if (tItem.getId() == chatMsg.getId()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Uses the same 15-entry window as isChatMsgExist, but compares packet ids. Only stored packet
     * ids longer than 2 characters can match. The incoming message still needs a nonzero numeric
     * id to be checked at all.
     */
    public boolean isChatMsgExistByMsgId(IChatMsg chatMsg) {
        if (chatMsg == null) {
            return true;
        }
        if (chatMsg.getId() != 0) {
            int count = getCount();
            for (int i = count - 1; i >= 0; i--) {

                //只判断最新收到的15条消息
                if (count - i > 15) {
                    return false;
                }

                T tItem = getItem(i);
                if (!TextUtils.isEmpty(tItem.getMsgPacketId()) && tItem.getMsgPacketId().length() > 2 && TextUtils
                        .equals(tItem.getMsgPacketId(), chatMsg.getMsgPacketId())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }


    //////////////////// base list adapter /////////////////////
    @Override
    public int getCount() {
        return mChatMsgList == null ? 0 : mChatMsgList.size();
    }

    @Override
    public T getItem(int position) {
        if (mChatMsgList == null || mChatMsgList.isEmpty()) {
            return null;
        }
        return position >= mChatMsgList.size() ? mChatMsgList.get(mChatMsgList.size() - 1) : mChatMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift whenever items are inserted at the
        // head.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mChatViewFactory.getViewTypeCount();
    }

    //////////////////// other methods /////////////////////

    public long getMinDate() {
        // With the list oldest-first, index 0 holds the earliest date. Long.MAX_VALUE on an empty
        // list lets any real date compare as smaller.
        T entry = getItem(0);
        return entry != null ? entry.getDate() : Long.MAX_VALUE;
    }


    /**
     * Unlike getNewMsg, returns the last entry even when its packet id is empty or temporary.
     */
    public T getLastMsg() {
        T last = null;
        if (mChatMsgList != null && !mChatMsgList.isEmpty()) {
            last = mChatMsgList.get(mChatMsgList.size() - 1);
        }
        return last;
    }

    /**
     * Mirror of getNewMsg from the front: the first entry with a set, non-"_tmp" packet id.
     * Despite its name, the local variable holds that first match.
     */
    public T getOldMsg() {
        T last = null;
        if (mChatMsgList != null && !mChatMsgList.isEmpty()) {
            for (T c : mChatMsgList) {
                if (!TextUtils.isEmpty(c.getMsgPacketId()) && !c.getMsgPacketId().endsWith("_tmp")) {
                    last = c;
                    break;
                }
            }
        }
        return last;
    }

    /**
     * The newest message the server knows: the last one, in list order, whose packet id is set and
     * is not a temporary one ("_tmp"); null when there is none.
     */
    public T getNewMsg() {
        for (int i = mChatMsgList.size() - 1; i >= 0; i--) {
            T c = mChatMsgList.get(i);
            if (!TextUtils.isEmpty(c.getMsgPacketId()) && !c.getMsgPacketId().endsWith("_tmp")) {
                return c;
            }
        }
        return null;
    }

    /** The partner has read the message with packet id msgId: it shows as read. */
    public void kwMarkChatMsgReaded(String msgId) {
        for (T c : mChatMsgList) {
            // Only the first matching ChatMsg is marked, and the list refreshes only when a match
            // is found. Items of other IChatMsg types are passed over.
            if (TextUtils.equals(c.getMsgPacketId(), msgId) && c instanceof ChatMsg) {
                ((ChatMsg) c).isRead = 1;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /** Where the senders' cards are looked up (the group chats: their member lists); null: the IM's cards. */
    public KWFetchUserInfoMode fetchUserInfoInMallModle() {
        return null;
    }

    /** Leaves the multiple selection: no message stays selectable or selected. */
    public void kwLeaveCheckMode() {
        for (T msg : mChatMsgList) {
            if (msg instanceof com.quarinex.kidim.msg.model.ChatMsg) {
                ((com.quarinex.kidim.msg.model.ChatMsg) msg).bubbleCheckMode = 0;
                ((com.quarinex.kidim.msg.model.ChatMsg) msg).bubbleCheckOrderIndex = 0;
            }
        }
        notifyDataSetChanged();
        // Posted after the refresh, so listeners learn that multiple selection is off with zero
        // messages selected.
        com.quarinex.component.eventbus.Events.post(new com.quarinex.kidim.ui.event.KWMultipeModeChangeEvent(0, false));
    }

    /**
     * The live backing list; changes made through it show only after notifyDataSetChanged.
     */
    public ArrayList<T> getDatas() {
        return mChatMsgList;
    }

    public void clear(boolean refresh) {
        mChatMsgList.clear();
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Searches forward for the next audio-style message so playback can continue from the clip at
     * position. An empty list yields null.
     */
    public IChatMsg getNextUnPlayChatAudioMsg(int position, int msgContentType) {
        if (mChatMsgList == null || mChatMsgList.isEmpty()) {
            return null;
        }
        int length = getCount();
        T chatMsg;
        // Starts after position, so the message at position itself is never returned; the bound is
        // read once before the loop.
        for (int i = position + 1; i < length; i++) {
            chatMsg = getItem(i);
            // inbound message of the given type that has not been played yet
            if (chatMsg.getMsgChannel() == 0 && chatMsg.getMsgReceivedStatus() != 2 && chatMsg.getContentType() == msgContentType) {
                return chatMsg;
            }
        }
        return null;
    }
}
