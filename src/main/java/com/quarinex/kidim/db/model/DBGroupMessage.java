/*
 * Gives the group message table its own name and URI while reusing the message columns inherited
 * from DBChatMessage.
 */
package com.quarinex.kidim.db.model;

import android.net.Uri;

import com.quarinex.kidim.db.DBAuthority;

/**
 * 消息聊天记录-表
 */
public class DBGroupMessage extends DBChatMessage {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, DBGroupMessage.TABLE_NAME);
    public static final String TABLE_NAME = "table_group_chat_message";
}
