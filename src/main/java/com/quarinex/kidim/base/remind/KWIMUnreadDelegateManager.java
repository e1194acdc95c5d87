package com.quarinex.kidim.base.remind;

import android.app.Activity;

import com.quarinex.kidim.base.ui.module.KWIMChatSessionIconResponse;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.external.KWIMMonitorCallback;
import com.quarinex.kidim.external.KWIMUnreadMonitorType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the app told of the IM's unread count while its activities are shown: the unread count of
 * the stored chat sessions, plus the message-box tabs' counts when the box is what the app shows.
 */
public class KWIMUnreadDelegateManager {

    /** Last tab counts of the message box, by activity. */
    private static final Map<Integer, Integer> sTabUnread = new ConcurrentHashMap<>();

    public static void kwCreate(KWIMMonitorCallback callback, Activity activity) {
        kwRefresh(callback, activity);
    }

    public static void kwRefresh(KWIMMonitorCallback callback, Activity activity) {
        if (callback == null || activity == null || callback.kwMonitorType() == KWIMUnreadMonitorType.MONITOR_TYPE_NONE) {
            return;
        }
        int unread = ChatMessageManager.getInstance().getUnReadMessageCountFromChatSession();
        if (callback.kwMonitorType() != KWIMUnreadMonitorType.MONITOR_TYPE_CHAT) {
            Integer tabs = sTabUnread.get(activity.hashCode());
            unread += tabs == null ? 0 : tabs;
        }
        callback.kwOnUnreadNumChanged(activity, unread);
    }

    /** The message box's tab counts arrived: remembered for the activity and the total told again. */
    public static void kwReloadMsgBoxNumWithTabs(KWIMMonitorCallback callback, Activity activity, KWIMChatSessionIconResponse response) {
        if (activity == null) {
            return;
        }
        sTabUnread.put(activity.hashCode(), response == null ? 0 : response.kwUnreadCount());
        kwRefresh(callback, activity);
    }

    public static void kwDestory(Activity activity) {
        if (activity != null) {
            sTabUnread.remove(activity.hashCode());
        }
    }
}
