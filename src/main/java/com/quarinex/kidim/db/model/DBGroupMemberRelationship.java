/*
 * Names the table linking groups to members, one row per group id and user id pair, with the
 * member's in-group nickname, its pinyin form and role.
 */
package com.quarinex.kidim.db.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/**
 * DB数据结构
 */
//群成员关系表
public class DBGroupMemberRelationship implements BaseColumns{

    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, DBGroupMemberRelationship.TABLE_NAME);
    public static final String TABLE_NAME = "table_group_member_relationship";
    public static final String RELATIONSHIP_GROUP_ID = "group_id";
    public static final String RELATIONSHIP_MEMBER_ID = "user_id";
    public static final String RELATIONSHIP_MEMBER_USER_NICKNAME = "group_user_nick_name";
    public static final String RELATIONSHIP_MEMBER_USER_NICKNAME_PINYIN = "group_user_nick_name_pinyin";
    public static final String RELATIONSHIP_MEMBER_ROLE = "group_role";
}
