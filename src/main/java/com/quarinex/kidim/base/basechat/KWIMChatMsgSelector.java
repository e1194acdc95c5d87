/*
 * Loads one page of chat history from the server and merges it into the chat list. All
 * collaborators come in through setters and must be set before kwQueryChatMsgRequest runs, because
 * it uses them without null checks. The success callback sets each message's direction, target and
 * scene, and reports the last received message as read over the socket. It then drops two content
 * types, lets the delegate combine the page with local data, adds the rows to the adapter and ends
 * the pull-to-refresh. Finally it schedules a scroll and saves the rows. Both success and failure
 * end by asking the delegate to handle in-flight messages.
 */
package com.quarinex.kidim.base.basechat;

import android.os.Handler;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.socket.KWIMMSignMsgReadHelper;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.ChatComOutMsgRequest;
import com.quarinex.kidim.model.ChatComOutMsgResponse;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.IChatActivityHandler;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;

import java.util.Iterator;
import java.util.List;

public class KWIMChatMsgSelector {

    private IChatActivityHandler iChatActivityHandler;
    private KidImHttpService mChatHttpService;
    private String mChatTargetID;
    private String mSceneType;
    private Handler mHandler;
    private AbstractChatAdapter<ChatMsg> mAdapter;
    private ChatPullToLoadMoreListView mChatPullToLoadMoreListView;
    private KWIMBaseChatWiget kwimBaseChatWiget;
    private KWIMSelectorDelegate kwimSelectorDelegate;


    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setmChatPullToLoadMoreListView(ChatPullToLoadMoreListView mChatPullToLoadMoreListView) {
        this.mChatPullToLoadMoreListView = mChatPullToLoadMoreListView;
    }

    public void setmSceneType(String mSceneType) {
        this.mSceneType = mSceneType;
    }

    public void setmChatHttpService(KidImHttpService mChatHttpService) {
        this.mChatHttpService = mChatHttpService;
    }

    public void setmAdapter(AbstractChatAdapter<ChatMsg> mAdapter) {
        this.mAdapter = mAdapter;
    }

    public void setKwimBaseChatWiget(KWIMBaseChatWiget kwimBaseChatWiget) {
        this.kwimBaseChatWiget = kwimBaseChatWiget;
    }

    public void setiChatActivityHandler(IChatActivityHandler iChatActivityHandler) {
        this.iChatActivityHandler = iChatActivityHandler;
    }

    public void setKwimSelectorDelegate(KWIMSelectorDelegate kwimSelectorDelegate) {
        this.kwimSelectorDelegate = kwimSelectorDelegate;
    }

    public void setmChatTargetID(String mChatTargetID) {
        this.mChatTargetID = mChatTargetID;
    }

    /**
     * An empty businessKey ends the refresh with no request. firstEnter clears the adapter when
     * rows arrive and forces a scroll to the bottom, and isCustomer appends rows at the end
     * instead of the head.
     */
    public void kwQueryChatMsgRequest(final boolean firstEnter, String businessKey, String maxId, int limit, final boolean isCustomer, String minId) {
        if(TextUtils.isEmpty(businessKey)) {
            mChatPullToLoadMoreListView.onRefreshComplete(0);
            return;
        }
        final ChatComOutMsgRequest requestParam = new ChatComOutMsgRequest();
        requestParam.setMinId(minId);
        requestParam.setMaxId(maxId);
        requestParam.setBusinessKey(businessKey);
        requestParam.setFromUserId(ChatManager.getInstance().getUserId());
        requestParam.setLimit(limit);
        requestParam.setIgnoreCount(false);
        requestParam.setSceneType(mSceneType);
        requestParam.setSort(1);

        mChatHttpService.comOutMsg(requestParam, new SimpleCallback<ChatComOutMsgResponse>() {
            @Override
            public void onSuccess(ChatComOutMsgResponse response) {
                // Unsuccessful or empty responses are routed to onFail, so the refresh still
                // completes and in-flight messages are still handled.
                if (!response.getSuccess()) {
                    onFail(new KidException(response.getMsg()));
                    return;
                }
                if (response.getContent() == null || response.getContent().getResult() == null) {
                    onFail(new KidException((String) null));
                    return;
                }

                List<ChatMsg> rows = response.getContent().getResult().getRows();
                if (rows != null && rows.size() > 0) {
                    String packetId = "";
                    String currentUserId = ChatManager.getInstance().getUserId();
                    for (ChatMsg msg : rows) {
                        // 1 marks a message sent by the current user and 0 a received one. In
                        // scene "10" this is recomputed against the response's contactId, so any
                        // sender other than the contact gets 1.
                        msg.msgChannel = TextUtils.equals(currentUserId, msg.fromUserID) ? 1 : 0;
                        try {
                            if (TextUtils.equals(mSceneType, "10")) {
                                msg.msgChannel = TextUtils.equals(msg.fromUserID, response.getContent().getResult().getContactId()) ? 0 : 1;
                            }
                        } catch (Throwable e) {
                            // ignore
                        }
                        msg.msgReceivedStatus = 1;
                        // In group scene "15" each message's target becomes its own sender; in any
                        // other scene it is the chat target.
                        if (TextUtils.equals(mSceneType, "15")) {
                            msg.targetUserID = msg.fromUserID;
                        } else {
                            msg.targetUserID = mChatTargetID;
                        }
                        msg.sceneType = mSceneType;
                        // Overwritten on each match, so packetId ends as the last received message
                        // in the page; nothing is reported without a chat target.
                        if (!TextUtils.isEmpty(mChatTargetID) && msg.msgChannel == 0) {
                            packetId = msg.getMsgPacketId();
                        }
                    }
                    if (!TextUtils.isEmpty(packetId)) {
                        KWIMMSignMsgReadHelper.kwSignMsgReadedBySocket(requestParam, mChatTargetID, packetId);
                    }
                    // The adapter is cleared only when the page has rows, so an empty first page
                    // keeps the existing items.
                    if (firstEnter) {
                        mAdapter.clear(true);
                    }
                }

                if (rows != null) {
                    Iterator<ChatMsg> iterator = rows.iterator();
                    while (iterator.hasNext()) {
                        ChatMsg kwChatMsg = iterator.next();
                        // Messages with content type 637 or 511 are removed before display and
                        // saving.
                        if (637 == kwChatMsg.contentType || 511 == kwChatMsg.contentType) {
                            iterator.remove();
                        }
                    }
                }
                kwimSelectorDelegate.kwSelectorCombineNetLocalData(rows, firstEnter);

                if (isCustomer) {
                    mAdapter.addDataAtEnd(rows, true);
                } else {
                    mAdapter.addDataAtHead(rows);
                }

                // Compares adapter item rows.size() with the item before it. With 20 rows inserted
                // at the head, items 20 and 19 are compared. If their dates are at most 300000 ms
                // apart, the refresh completes with the time-line height as offset; otherwise it
                // uses 0.
                if (rows != null && rows.size() > 0) {
                    int index = rows.size();
                    long head = mAdapter.getItem(index).date;
                    long foot = mAdapter.getItem(index - 1).date;
                    int height = 0;
                    if (head - foot <= 300000L) {
                        height = ChatManager.getInstance().getContext().getResources().
                                getDimensionPixelSize(R.dimen.chat_time_line_height);
                    }
                    mChatPullToLoadMoreListView.onRefreshComplete(height);
                } else {
                    mChatPullToLoadMoreListView.onRefreshComplete(0);
                }
                // to avoid auto scroll down when received a new msg
                kwimBaseChatWiget.kwSetTranscriptModeDisable();

                // The 200 ms delay lets the list lay out the new rows before it scrolls. The
                // scroll happens on first entry, or when a customer page appended rows.
                if (firstEnter || (isCustomer && rows != null && rows.size() > 0)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iChatActivityHandler.setSelectionToBottom(false);
                        }

                    }, 200);
                }

                // Only non-empty pages are saved.
                if (rows != null && rows.size() > 0) {
                    kwimSelectorDelegate.kwSelectorSaveChatMsgsFromNet(rows);
                }

                kwimSelectorDelegate.kwSelectorHandleFlyingMsg();
            }

            @Override
            public void onFail(KidException e) {
                // Failures end the refresh with no offset and leave the adapter unchanged.
                mChatPullToLoadMoreListView.onRefreshComplete(0);
                kwimSelectorDelegate.kwSelectorHandleFlyingMsg();
            }
        });
    }
}
