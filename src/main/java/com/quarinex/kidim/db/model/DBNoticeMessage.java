/*
 * Declares the notice-session table's name, its column keys and its content URI for use with a
 * ContentResolver. It holds no data itself, and BaseColumns adds the _ID and _COUNT keys.
 */
package com.quarinex.kidim.db.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/** The message box's notice sessions: one row per notice type with its last notice and unread count. */
public class DBNoticeMessage implements BaseColumns {
    /**
     * This line reads TABLE_NAME before its declaration. That works because the name is qualified
     * and TABLE_NAME is a compile-time constant, which is inlined, so the URI ends in
     * table_notice_session.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, DBNoticeMessage.TABLE_NAME);
    public static final String TABLE_NAME = "table_notice_session";
    public static final String MSG_ID = "msg_id";
    public static final String DATE = "date";
    public static final String UNREAD_COUNT = "unread_count";
    public static final String BODY = "body";
    public static final String MSG_TYPE = "msg_type";
    public static final String TEMPLATE_ID = "template_id";
    public static final String TYPE_NAME = "type_name";
    public static final String TYPE_ICON = "type_icon";
    public static final String JUMP_URL = "jump_url";
}
