package com.quarinex.kidim.bi.groupchat.db.table;

import android.net.Uri;

import com.quarinex.kidim.db.DBAuthority;

/**
 * A group's info (name, avatar, members' count, the user's settings in it). Made by KWIMGroupChatDbHelper, reached through the IM's provider (KWIMGroupChatUriMatcher).
 */
public class KWDBIMGroupInfo {
    public static final String TABLE_NAME = "table_im_group_info";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, TABLE_NAME);
}
