/*
 * Names the publisher account table, keyed by account id, with display, subscription and fold
 * columns, and its content URI under the shared authority.
 */
package com.quarinex.kidim.db.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

public class DBPublisher implements BaseColumns{
    /**
     * TABLE_NAME is a compile-time constant, so this sees it despite the declaration order.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, DBPublisher.TABLE_NAME);
    public static final String TABLE_NAME = "table_publisher";
    public static final String ACCOUNT_ID = "account_id";
    public static final String NAME = "name";
    public static final String PINYIN = "pinyin";
    public static final String AVATAR_URL = "avatar_url";
    public static final String FUNCTION = "function";
    public static final String SUBSCRIBED = "subscribed";
    public static final String FOLLOW_COUNT = "follow_count";
    public static final String FOLD = "fold";
}
