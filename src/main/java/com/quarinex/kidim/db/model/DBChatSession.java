/*
 * Column names and content URI for the chat session table, which holds per-session summary fields
 * such as the last message body, date, sort date, and message and unread counts. A row can carry a
 * user id, a group id and a thread.
 */
package com.quarinex.kidim.db.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/**
 * 会话表
 */
public class DBChatSession implements BaseColumns{
    /**
     * TABLE_NAME is declared later yet already has its value here, because it is a compile-time
     * constant and is inlined.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, DBChatSession.TABLE_NAME);
    public static final String TABLE_NAME = "table_chat_session";
    public static final String USER_ID = "user_id";
    public static final String GROUP_ID = "group_id";
    public static final String SCENE_TYPE = "sceneType";
    public static final String MSG_TYPE = "msg_type";
    public static final String MSG_SUBTYPE = "msg_subtype";
    public static final String MSG_CONTENT_TYPE = "msg_content_type";
    public static final String THREAD = "thread";
    public static final String DATE = "date";
    public static final String SORT_DATE = "sort_date";
    public static final String MSG_SEND_STATUS = "msg_send_status";
    public static final String BODY = "body";
    public static final String MSG_COUNT = "msg_count";
    public static final String UNREAD_COUNT = "unread_count";
    public static final String HAS_ATTACHMENT = "has_attachment";
    public static final String READ = "read";
    public static final String MSG_CHANNEL = "msg_channel";
}
