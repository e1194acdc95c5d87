/*
 * Names the user vcard table and its columns; VcardManagerV2 maps user id, nick, true and remark
 * names, head URL, phone and user type, and looks them up by these exact strings.
 */
package com.quarinex.kidim.db.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/**
 * 用户名片表
 */
public class DBVcard implements BaseColumns{
    /**
     * The table name is appended as the last path segment of the shared authority URI, as in the
     * other model classes.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, DBVcard.TABLE_NAME);

    public static final String TABLE_NAME = "table_vcard";
    public static final String USER_ID = "user_id";
    public static final String NICK_NAME = "nick_name";
    public static final String TRUE_NAME = "true_name";
    public static final String REMARK_NAME = "remark_name";
    public static final String HEAD_URL = "head_url";
    public static final String SEX = "sex";
    public static final String PHONE = "phone";
    public static final String USER_TYPE = "user_type";
    /**用户签名*/
    public static final String SIGNATURE = "signature";
    public static final String BIRTHDAY  = "birthday";
    public static final String PINYIN = "pinyin";
    public static final String AGE = "age";
}
