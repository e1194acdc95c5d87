/*
 * Turns message codes posted to a Handler into calls on an IChatActivityHandler. The Handler runs
 * on the looper of the thread that built it. The target is held through a WeakReference, so queued
 * messages do not keep it alive; once it has been collected, incoming messages are dropped. Scroll
 * codes clear any further pending copies of themselves, so a burst of scroll requests ends in one
 * scroll. Message payloads travel in obj, arg1 and arg2.
 */
package com.quarinex.kidim.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ChatActivityHandler<T> extends Handler {

    /**
     * Codes only need to stay distinct from each other; handleMessage switches on them.
     */
    public static final int ADD_MSG = 1015;
    public static final int SCROLL_TO_BOTTOM = 1014;
    public static final int SCROLL_TO_POSITION = 999;
    public static final int RECEIVE_MSG_FAIL = 1006;
    public static final int RECEIVE_MSG_SUCCESS = 1005;
    public static final int SEND_MSG_FAIL = 1004;
    public static final int SEND_MSG_SUCCESS = 1003;
    public static final int MSG_PROGRESS = 1012;
    public static final int RELOAD_DATA = 1024;
    public static final int REFRESH_ADAPTER = 1030;
    public static final int REFRESH_USER_INFO = 1029;
    public static final int RECEIVE_MSG_SUCCESS_SORT = 1028;
    public static final int RECEIVE_ADDITIANL_MSG_SUCCESS = 1027;
    public static final int SMOOTH_SCROLL_TO_BOTTOM = 1031;
    protected WeakReference<IChatActivityHandler<T>> reference;

    public ChatActivityHandler(IChatActivityHandler<T> context) {
        reference = new WeakReference<>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        IChatActivityHandler<T> activity = reference.get();
        if (activity == null)
            return;
        switch (msg.what) {
            // These four codes only redraw the list from the adapter's current data.
            case SEND_MSG_SUCCESS:
            case MSG_PROGRESS:
            case RECEIVE_MSG_FAIL:
            case REFRESH_ADAPTER:
                activity.refreshAdapter();
                break;
            case SCROLL_TO_BOTTOM:
                // Drops every other pending SCROLL_TO_BOTTOM, including delayed ones, so repeated
                // requests cause one jump.
                removeMessages(SCROLL_TO_BOTTOM);
                activity.setSelectionToBottom(false);
                break;
            case SMOOTH_SCROLL_TO_BOTTOM:
                removeMessages(SMOOTH_SCROLL_TO_BOTTOM);
                activity.setSelectionToBottom(true);
                break;
            case SCROLL_TO_POSITION:
                removeMessages(SCROLL_TO_POSITION);
                // arg1 and arg2 are passed through unchanged to the list selection call.
                activity.setListViewSelectionFromTop(msg.arg1, msg.arg2);
                break;
            case SEND_MSG_FAIL:
                activity.refreshAdapter();
                // obj must be a String here; any other non-null type makes the cast throw.
                activity.showChatMsgSendErrorMsg(msg.arg1, (String) msg.obj);
                break;
            case RECEIVE_MSG_SUCCESS:
                // Unchecked cast: the sender must put a T in obj. The only difference from the
                // SORT code is that the second flag asks for sorting.
                activity.receiveChatMsg((T) msg.obj, false, false);
                break;
            case RECEIVE_MSG_SUCCESS_SORT:
                activity.receiveChatMsg((T) msg.obj, true, false);
                break;
            case RECEIVE_ADDITIANL_MSG_SUCCESS:
                // Re-posting as ADD_MSG puts the message at the end of the queue, behind
                // everything already pending.
                sendMessage(obtainMessage(ADD_MSG, msg.obj));

                break;
            case ADD_MSG:
                activity.addChatMsg((T) msg.obj);
                break;
            case REFRESH_USER_INFO:
                activity.refreshUserInfo();
                break;
            case RELOAD_DATA:
                activity.reloadData();
                break;
        }
    }

    /**
     * delay is in milliseconds; a later scroll request that fires first clears this one.
     */
    public void smoothScrollToBottom(long delay) {
        sendEmptyMessageDelayed(SMOOTH_SCROLL_TO_BOTTOM, delay);
    }
}
