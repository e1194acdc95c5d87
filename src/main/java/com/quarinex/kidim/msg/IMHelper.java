package com.quarinex.kidim.msg;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.ChatActivity;
import com.quarinex.component.util.AndroidSDKVersionUtils;

import java.util.List;
import java.util.UUID;

public class IMHelper {

    public static String makePacketId() {
        // 32 hex characters with a "_tmp" suffix, marking the id as generated on this device.
        String packetID = UUID.randomUUID().toString().replaceAll("-", "");
        return packetID + kwGetLocalMsgSign();
    }

    /** The suffix of the packet ids made on this device (a message not yet given its server id). */
    public static String kwGetLocalMsgSign() {
        return "_tmp";
    }

    public static String createChatMsgCacheKey(IChatMsg msg) {
        return msg.getThread() + "-" + msg.getId();
    }

    public static void checkDate(IChatMsg message) {
        checkDate(message, null);
    }

    /**
     * Raises the message date to msg's date when it is older, so timestamps never go backwards.
     * With a null msg nothing changes.
     */
    public static void checkDate(IChatMsg message, IChatMsg msg) {
        long lastChatTime = message.getDate();
        if (null != msg) {
            lastChatTime = msg.getDate();
        }
        if (message.getDate() < lastChatTime) {
            message.setDate(lastChatTime);
        }
    }

    /**
     * Compares against the message date, so a date moved forward by checkDate delays the failure
     * mark.
     */
    public static void checkSendStatus(IChatMsg chatMsg) {
        // still sending after a minute counts as failed
        if (chatMsg.getMsgSendStatus() == 0) {
            long sendingTime = System.currentTimeMillis() - chatMsg.getDate();
            if (sendingTime > 60 * 1000) {
                // Status 2 marks the message as failed.
                chatMsg.setMsgSendStatus(2);
            }
        }
    }

    public static boolean isCurrentAppOnTop(Context context) {
        boolean result = false;
        boolean topActivity = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = null;
        try {
            // getRunningTasks can throw on some devices; in that case the app is treated as not on
            // top.
            appTask = activityManager.getRunningTasks(1);
        } catch (Exception e) {
            return result;
        }

        if (null != appTask && appTask.size() > 0) {
            ComponentName topActivityName = appTask.get(0).topActivity;
            String packageName = topActivityName.getPackageName();
            String thisPackage = context.getPackageName();
            topActivity = thisPackage.equals(packageName);
        }
        result = topActivity;
        return result;
    }

    /**
     * On Marshmallow and later it reads this app's own first task, because getRunningTasks is
     * limited there; earlier versions read the global top task. Subclasses of ChatActivity also
     * count as the chat screen.
     */
    public static boolean isChattingOnTop(Context context, boolean isChatting) {
        if (!isChatting)
            return false;

        ComponentName componentName = null;
        if (AndroidSDKVersionUtils.hasMarshmallow()) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTasksList = activityManager.getAppTasks();
            if (null != appTasksList && appTasksList.size() > 0) {
                ActivityManager.AppTask appTask = appTasksList.get(0);
                ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                componentName = taskInfo.topActivity;
            }
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(1);
            if (null != appTask && appTask.size() > 0) {
                componentName = appTask.get(0).topActivity;
            }
        }


        if (null != componentName) {
            String className = componentName.getClassName();
            try {
                return ChatActivity.class.isAssignableFrom(Class.forName(className));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return false;

    }

    /** Heartbeat of the IM socket in seconds: the configured normal rate, else 30. */
    public static int kwGetSocketHearts() {
        com.quarinex.kidim.base.config.submodule.ImSocketConfig config =
                com.quarinex.kidim.base.config.KWConfigManager.kwObtainImSocketConfig();
        String seconds = config == null ? null : config.getSocketHeartBeatNormalTimeInterval();
        if (seconds != null && !seconds.isEmpty() && android.text.TextUtils.isDigitsOnly(seconds)) {
            return Integer.parseInt(seconds);
        }
        return 30;
    }

    /** Packet id of the local copy of a red bag message. */
    public static String makeRedBagPacketId(String redBagId) {
        return "redbag_" + redBagId;
    }

    /** Packet id of the local copy of an AI voice answer. */
    public static String makeAIAUdioPacketId(String id) {
        return "aiaudio_" + id;
    }

    /** Where a tap on a message's notification leads: the chat with its sender, in its scene. */
    public static String jumpUrl(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return null;
        }
        String target = chatMsg.msgChannel == 1 ? chatMsg.targetUserID : chatMsg.fromUserID;
        return String.format("https://api.appc.example?cmd=%s&userid=%s&scenetype=%s&businessKey=%s",
                "imconversation", target, chatMsg.sceneType == null ? "" : chatMsg.sceneType,
                chatMsg.thread == null ? "" : chatMsg.thread);
    }

    /** Title of a message's notification: the app's name. */
    public static String getTitle(Context context, ChatMsg chatMsg) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** Title of a message's heads-up: the group for a group message, else the sender, else the app. */
    public static String getheadsUpTitle(Context context, ChatMsg chatMsg, String senderName, String groupName, String avatarUrl) {
        if (chatMsg != null && "15".equals(chatMsg.sceneType) && !android.text.TextUtils.isEmpty(groupName)) {
            return groupName;
        }
        if (!android.text.TextUtils.isEmpty(senderName)) {
            return senderName;
        }
        return getTitle(context, chatMsg);
    }

    /** Whether the screen on top of this app's task is of the given class (or a subclass). */
    public static boolean isCurrentActivity(Context context, Class activityClass) {
        if (activityClass == null) {
            return false;
        }
        ComponentName top = topActivity(context);
        if (top == null) {
            return false;
        }
        try {
            return activityClass.isAssignableFrom(Class.forName(top.getClassName()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether a message arriving in the foreground should be notified: not while its own chat is
     * open, and not on the screens that want no pop-up.
     */
    public static boolean needNotice(Context context, ChatMsg chatMsg, List<Class> noNeedActivitys) {
        if (chatMsg == null) {
            return false;
        }
        if (ChatManager.getInstance().isChatting(chatMsg.thread)) {
            return false;
        }
        if (noNeedActivitys != null) {
            for (Class clazz : noNeedActivitys) {
                if (isCurrentActivity(context, clazz)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static ComponentName topActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                return tasks.get(0).getTaskInfo().topActivity;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
