package com.quarinex.kidim.bi.kfb.db.table;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/**
 * 客服消息表 The messages of the service desk's customer chats. (table made by IMKfDBHelper, served by IMKfUriMatcher)
 */
public class KfDBChatMessage implements BaseColumns {
    public static final String TABLE_NAME = "table_kf_chat_message";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, TABLE_NAME);
}
