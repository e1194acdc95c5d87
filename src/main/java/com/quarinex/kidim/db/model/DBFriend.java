/*
 * Names the friend table, pairing a user id with a friend type, and its content URI under the
 * shared authority.
 */
package com.quarinex.kidim.db.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/**
 * 好友表
 */
public class DBFriend implements BaseColumns{
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, DBFriend.TABLE_NAME);
    public static final String TABLE_NAME = "table_friend";
    public static final String USER_ID = "user_id";
    public static final String FRIEND_TYPE = "friend_type";
}
