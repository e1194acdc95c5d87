/*
 * Names the per-conversation settings table, keyed by its thread column, and its content URI under
 * the shared authority.
 */
package com.quarinex.kidim.db.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/**
 * DB数据结构
 */
public class DBChatSetting implements BaseColumns{

    /**
     * TABLE_NAME, though declared below, is a compile-time constant, so the URI gets its value.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, DBChatSetting.TABLE_NAME);
    // table_chat_setting -会话设置表
    public static final String TABLE_NAME = "table_chat_setting";
    public static final String THREAD = "thread";
    /**
     * 消息提示音
     */
    public static final String MSG_NOTIFICATION_SWITCH = "msg_notification_switch";

    /**
     * 是否显示名字
     */
    public static final String NAME_SWITCH = "name_switch";

    /**
     * 聊天置顶
     */
    public static final String TOP_LEVEL = "top_level";

}
