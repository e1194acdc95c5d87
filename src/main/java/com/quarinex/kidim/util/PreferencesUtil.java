/*
 * Reads and writes the IM module's settings and cached server data in the app's default
 * SharedPreferences. One instance is cached statically on first use and shared by all methods, and
 * methods without a Context reach it through ChatManager's context. Per-user entries append
 * ChatManager's user id to the key, so each signed-in user reads their own values, while shared
 * entries use the bare key. Panel data is written with commit; the other writers use apply.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import android.media.AudioManager;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.KWPhraseBook;
import com.quarinex.kidim.ui.IChatViewCallback;

import java.util.ArrayList;
import java.util.List;

public class PreferencesUtil {
    /**
     * Filled by the first getPreferences call; the Context passed on later calls is not used
     * again.
     */
    private static SharedPreferences preferences;

    public final static SharedPreferences getPreferences(Context context) {
        if (PreferencesUtil.preferences == null) {
            PreferencesUtil.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return PreferencesUtil.preferences;
    }

    /**
     * The business type selects the key: KTALK is stored under IM_PANNEL_DATA_KTALK and any other
     * type under IM_PANNEL_DATA. Setter and getter are synchronized on the class, so they never
     * run at the same time.
     */
    public final static synchronized void setImPannelData(Context context, int type, String json) {
        if (type == IChatViewCallback.ChatBusinessType.KTALK.getValue()) {
            setImPannelDataKTalk(context, json);
        } else {
            setImPannelData(context, json);
        }
    }



    /**
     * Uses the same key choice as the setter; null when nothing is stored for that type.
     */
    public final static synchronized String getImPannelData(Context context, int type) {
        return type == IChatViewCallback.ChatBusinessType.KTALK.getValue() ? getImPannelDataKTalk(context) : getImPannelData(context);
    }

    /**
     * commit writes synchronously, so the value is saved when the call returns.
     */
    private final static void setImPannelData(Context context, String imPannelData) {
        PreferencesUtil.getPreferences(context)
                .edit()
                .putString(ExtraName.IM_PANNEL_DATA, imPannelData)
                .commit();
    }

    private final static String getImPannelData(Context context) {
        String imPannelData = PreferencesUtil.getPreferences(context).getString(ExtraName.IM_PANNEL_DATA,
                null);
        return imPannelData;
    }

    private final static void setImPannelDataKTalk(Context context, String imPannelData) {
        PreferencesUtil.getPreferences(context)
                .edit()
                .putString(ExtraName.IM_PANNEL_DATA_KTALK, imPannelData)
                .commit();
    }

    private final static String getImPannelDataKTalk(Context context) {
        String imPannelData = PreferencesUtil.getPreferences(context).getString(ExtraName.IM_PANNEL_DATA_KTALK,
                null);
        return imPannelData;
    }

    // ---- settings and caches of the IM screens; keys that hold user data end with the user id ----

    private static SharedPreferences prefs() {
        // Uses ChatManager's context rather than a passed one.
        return getPreferences(ChatManager.getInstance().getContext());
    }

    private static String userKey(String key) {
        // The id is appended without a separator, so "im_butler_time" for user 42 becomes
        // "im_butler_time42".
        return key + ChatManager.getInstance().getUserId();
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /** How voice messages sound: AudioManager.MODE_IN_CALL (earpiece) or MODE_NORMAL (speaker). */
    public static int getAudioMode() {
        // Speaker mode until setAudioMode stores another value.
        return prefs().getInt("im_audio_mode", AudioManager.MODE_NORMAL);
    }

    public static void setAudioMode(int mode) {
        prefs().edit().putInt("im_audio_mode", mode).apply();
    }

    /** Where the IM configuration is refreshed from. */
    public static void setImGlobalConfigUrl(Context context, String url) {
        getPreferences(context).edit().putString("im_global_config_url", url).apply();
    }

    public static String getImGlobalConfigUrl(Context context) {
        return getPreferences(context).getString("im_global_config_url", null);
    }

    /** Time of the newest session the session list has from the server; null forgets it. */
    public static void setOutHomeListLastRequestTime(String time) {
        // Stored per user; a null time removes the entry instead of storing null.
        if (time == null) {
            prefs().edit().remove(userKey("im_out_home_list_time")).apply();
        } else {
            prefs().edit().putString(userKey("im_out_home_list_time"), time).apply();
        }
    }

    /** When a group's members were last fetched; a null group forgets all of them. */
    public static void setGroupChatMemberLastRequestTime(String groupId, String time) {
        // Group times are not per user. A null groupId removes every key starting with
        // "im_group_member_time_", a null time removes only that group's key, e.g.
        // "im_group_member_time_g1", and all changes go out in one apply.
        SharedPreferences.Editor editor = prefs().edit();
        if (groupId == null) {
            for (String key : prefs().getAll().keySet()) {
                if (key.startsWith("im_group_member_time_")) {
                    editor.remove(key);
                }
            }
        } else if (time == null) {
            editor.remove("im_group_member_time_" + groupId);
        } else {
            editor.putString("im_group_member_time_" + groupId, time);
        }
        editor.apply();
    }

    public static void kwAddEvaluteEvent(Context context, String event) {
        getPreferences(context).edit().putString("im_evalute_event", event).apply();
    }

    public static void kwAddEvaluteMessage(Context context, String message) {
        getPreferences(context).edit().putString("im_evalute_message", message).apply();
    }

    public static long kwGetButlerTimeInfo(Context context) {
        // 0 when nothing is stored for the current user.
        return getPreferences(context).getLong(userKey("im_butler_time"), 0);
    }

    public static void kwSetButlerTimeInfo(Context context, long time) {
        getPreferences(context).edit().putLong(userKey("im_butler_time"), time).apply();
    }

    public static long kwGetIMPopTimeInfo(Context context) {
        return getPreferences(context).getLong(userKey("im_pop_time"), 0);
    }

    public static void kwSetIMPopTimeInfo(Context context, long time) {
        getPreferences(context).edit().putLong(userKey("im_pop_time"), time).apply();
    }

    /** The CMS activities (JSON) the IM shows. */
    public static String kwGetIMActivityCmsInfo(Context context) {
        // Shared by all users; null when unset.
        return getPreferences(context).getString("im_activity_cms_info", null);
    }

    /** Socket monitor records not sent yet (JSON). */
    public static String kwGetIMScoketMonitor(Context context) {
        // Not per user; null when nothing is stored.
        return getPreferences(context).getString("im_socket_monitor", null);
    }

    public static void kwSetIMScoketMonitor(Context context, String monitor) {
        getPreferences(context).edit().putString("im_socket_monitor", monitor).apply();
    }

    /** Departments of the address book (JSON), and each department's detail. */
    public static String kwGetDepartList(Context context) {
        return getPreferences(context).getString(userKey("im_depart_list"), null);
    }

    public static void kwSetDepartList(Context context, String json) {
        getPreferences(context).edit().putString(userKey("im_depart_list"), json).apply();
    }

    public static String kwGetDepartDetail(Context context, String departCode) {
        // Each department has its own per-user key: department "d1" reads "im_depart_detail_d1"
        // followed by the user id.
        return getPreferences(context).getString(userKey("im_depart_detail_" + departCode), null);
    }

    public static void kwSetDepartDetail(Context context, String departCode, String json) {
        getPreferences(context).edit().putString(userKey("im_depart_detail_" + departCode), json).apply();
    }

    /** The user's own quick phrases (saved by KWPhraseBookUtil); an empty list when none. */
    public static ArrayList<KWPhraseBook> kwGetPhraseBook(Context context) {
        // Parsed with fastjson; a missing entry or a parse failure gives an empty list, and the
        // result is a new ArrayList the caller may change without touching the stored value.
        String json = getPreferences(context).getString(userKey("im_phrasebook"), null);
        ArrayList<KWPhraseBook> list = new ArrayList<>();
        try {
            List<KWPhraseBook> stored = json == null ? null : JSON.parseArray(json, KWPhraseBook.class);
            if (stored != null) {
                list.addAll(stored);
            }
        } catch (Exception e) {
            // unreadable: no phrases
        }
        return list;
    }

    public static String getGroupChatMemberLastRequestTime(String groupId) {
        // Same key as the setter, without the user id; null when no time is stored.
        return prefs().getString("im_group_member_time_" + groupId, null);
    }

    /** Whether the user has opened this group before (its welcome was shown). */
    public static boolean kwCheckGroupBusinessKeyExits(Context context, String businessKey) {
        // False until kwPutOpenedGroupBusinessKey marks the group for the current user.
        return getPreferences(context).getBoolean(userKey("im_group_opened_" + businessKey), false);
    }

    public static void kwPutOpenedGroupBusinessKey(Context context, String businessKey) {
        getPreferences(context).edit().putBoolean(userKey("im_group_opened_" + businessKey), true).apply();
    }

    /** When the group's zone entry was last tapped (a date text), empty if never. */
    public static String kwGetFoundActionStatus(Context context, String businessKey) {
        return getPreferences(context).getString(userKey("im_group_found_" + businessKey), "");
    }

    public static void kwPutFoundActionStatus(Context context, String businessKey, String date) {
        getPreferences(context).edit().putString(userKey("im_group_found_" + businessKey), date).apply();
    }

    /** When the consultant's new fans were last checked (seconds); "" before the first check. */
    public static String kwGetCheckConsultantNewFansLastTime(Context context) {
        return getPreferences(context).getString(userKey("im_new_fans_check_time"), "");
    }

    public static void kwPutCheckConsultantNewFansTime(Context context, String time) {
        getPreferences(context).edit().putString(userKey("im_new_fans_check_time"), time).apply();
    }

    /** When the recommended groups were last asked (the server's time). */
    public static String kwGetRequestJoinGroupMsgFlowTime(Context context) {
        // Empty before the first stored time for this user.
        return getPreferences(context).getString(userKey("im_join_group_flow_time"), "");
    }

    public static void kwPutRequestJoinGroupMsgFlowTime(Context context, String time) {
        getPreferences(context).edit().putString(userKey("im_join_group_flow_time"), time).apply();
    }

    /** Whether the AI assistant's guide was shown. */
    public static boolean kwGetRobotAssistantGuideStatus(Context context) {
        // Not per user; false until something stores true.
        return getPreferences(context).getBoolean("im_robot_guide_shown", false);
    }

    /** The robots serving the chats (JSON, KWIMRobotInfoManager). */
    public static String kwIMGetRobotInfo(Context context) {
        return getPreferences(context).getString(userKey("im_robot_info"), null);
    }

    public static void kwIMSetRobotInfo(Context context, String json) {
        getPreferences(context).edit().putString(userKey("im_robot_info"), json).apply();
    }

    /** Notification settings: sound, vibration, and the reminder when a member arrives in the store. */
    public static boolean kwGetSoundRemindStatus(Context context) {
        // Sound, vibration and member-arrival reminders default to on, and their keys carry no
        // user id, so one setting serves every user.
        return getPreferences(context).getBoolean("im_sound_remind", true);
    }

    public static void kwPutSoundRemindStatus(Context context, boolean open) {
        getPreferences(context).edit().putBoolean("im_sound_remind", open).apply();
    }

    public static boolean kwGetVibrationRemindStatus(Context context) {
        return getPreferences(context).getBoolean("im_vibration_remind", true);
    }

    public static void kwPutVibrationRemindStatus(Context context, boolean open) {
        getPreferences(context).edit().putBoolean("im_vibration_remind", open).apply();
    }

    public static boolean kwGetMemberArrivalRemindStatus(Context context) {
        return getPreferences(context).getBoolean("im_member_arrival_remind", true);
    }

    public static void kwPutMemberArrivalRemindStatus(Context context, boolean open) {
        getPreferences(context).edit().putBoolean("im_member_arrival_remind", open).apply();
    }
}
