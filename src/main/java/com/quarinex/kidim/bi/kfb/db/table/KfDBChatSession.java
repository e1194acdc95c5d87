package com.quarinex.kidim.bi.kfb.db.table;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/**
 * 客服会话表 The service desk's customer chat sessions. (table made by IMKfDBHelper, served by IMKfUriMatcher)
 */
public class KfDBChatSession implements BaseColumns {
    public static final String TABLE_NAME = "table_kf_chat_session";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, TABLE_NAME);
}
