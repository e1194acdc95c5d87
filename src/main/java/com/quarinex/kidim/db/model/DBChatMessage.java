/*
 * Column names shared by the single-chat and group-chat message tables; it has no table name or
 * URI of its own, and DBSingleMessage and DBGroupMessage extend it to add theirs. BaseColumns
 * contributes the _id and _count names.
 */
package com.quarinex.kidim.db.model;

import android.provider.BaseColumns;

/**
 * 消息聊天记录-(总)表
 */
public class DBChatMessage implements BaseColumns{
    public static final String USER_ID = "user_id";
    public static final String GROUP_ID = "group_id";
    public static final String SCENE_TYPE = "sceneType";
    public static final String MSG_TYPE = "msg_type";
    public static final String MSG_SUBTYPE = "msg_subtype";
    public static final String MSG_CONTENT_TYPE = "msg_content_type";
    public static final String THREAD = "thread";
    public static final String SESSION = "session";
    public static final String DL_STATUS = "download_status";
    public static final String MSG_PACKET_ID = "msg_packet_id";
    public static final String DATE = "date";
    public static final String SEPERATOR_DATE = "seperator_date";
    public static final String BODY = "body";
    public static final String MSG_SEND_STATUS = "msg_send_status";
    public static final String READ = "read";
    public static final String MSG_CHANNEL = "msg_channel";
}
