/*
 * Names the group chat table, its content URI and its columns. The Java constants carry a
 * GROUP_CHAT_ prefix that the column strings lack, so GROUP_CHAT_ID maps to group_id, the same
 * name the session and member tables use for the group key.
 */
package com.quarinex.kidim.db.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/**
 * DB数据结构
 */
// 群聊表
public class DBGroupChat implements BaseColumns{
	public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, DBGroupChat.TABLE_NAME);
    public static final String TABLE_NAME = "table_groupchat";
    public static final String GROUP_CHAT_ID = "group_id";
    public static final String GROUP_CHAT_NAME = "group_name";
    public static final String GROUP_CHAT_REMARK_NAME = "group_remark_name";
    public static final String GROUP_CHAT_TYPE = "group_type";
    public static final String GROUP_CHAT_THREAD = "thread";
    public static final String GROUP_CHAT_DELETE = "deleted";
    public static final String GROUP_CHAT_SAVE = "save";
    public static final String GROUP_CHAT_ADMIN = "admin";
    public static final String GROUP_CHAT_SIZE = "size";
    public static final String GROUP_CHAT_MEM_COUNT = "member_count";
    public static final String GROUP_CHAT_AVATAR = "group_avatar";
    public static final String GROUP_CHAT_SHOW_NAME = "show_name";
    public static final String GROUP_CHAT_AVATAR_BLOB = "avatar_blob";
}
