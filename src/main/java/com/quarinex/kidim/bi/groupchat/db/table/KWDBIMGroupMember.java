package com.quarinex.kidim.bi.groupchat.db.table;

import android.net.Uri;

import com.quarinex.kidim.db.DBAuthority;

/**
 * The members of the groups. Made by KWIMGroupChatDbHelper, reached through the IM's provider (KWIMGroupChatUriMatcher).
 */
public class KWDBIMGroupMember {
    public static final String TABLE_NAME = "table_im_group_member";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, TABLE_NAME);
}
