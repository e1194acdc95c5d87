/*
 * Names the target avatar table and its URI; only the BaseColumns names are declared for it here.
 */
package com.quarinex.kidim.db.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/**
 * DB数据结构
 */
public class DBTargetAvatar implements BaseColumns{
	public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, DBTargetAvatar.TABLE_NAME);
    public static final String TABLE_NAME = "table_target_avatar";
}
