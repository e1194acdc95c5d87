package com.quarinex.kidim.bi.groupchat.db.table;

import android.net.Uri;

import com.quarinex.kidim.db.DBAuthority;

/**
 * The groups' messages. Made by KWIMGroupChatDbHelper, reached through the IM's provider (KWIMGroupChatUriMatcher).
 */
public class KWIMGroupChatMessage {
    public static final String TABLE_NAME = "table_im_group_message";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, TABLE_NAME);
}
