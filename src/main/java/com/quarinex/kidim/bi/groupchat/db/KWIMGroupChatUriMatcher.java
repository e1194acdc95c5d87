package com.quarinex.kidim.bi.groupchat.db;

import android.content.UriMatcher;

import com.quarinex.kidim.db.DBAuthority;
import com.quarinex.kidim.db.comm.DBUriMatcher;

/**
 * Registers the group chat table and view paths with a shared UriMatcher under the common database
 * authority. The codes 1600–1604 identify each table or view, and needLogin marks a whole code
 * range as requiring login.
 */
public class KWIMGroupChatUriMatcher implements DBUriMatcher {

    public static final int URI_MATCH_TABLE_IM_GROUP_INFO = 1600;
    public static final int URI_MATCH_TABLE_IM_GROUP_MEMBER = 1601;
    public static final int URI_MATCH_VIEW_IM_GCPARTER_WITH_VCARD = 1602;
    public static final int URI_MATCH_VIEW_IM_CHATSESSION_WITH_GROUPINFO = 1603;
    public static final int URI_MATCH_TABLE_IM_GROUP_CHAT_MESSAGE = 1604;

    @Override
    public void addURIs(UriMatcher matcher) {
        // Paths are registered without wildcards, so only the exact path matches. A URI with a
        // trailing row id would not match these codes.
        matcher.addURI(DBAuthority.DB_AUTHORITY, "table_im_group_info",URI_MATCH_TABLE_IM_GROUP_INFO);
        matcher.addURI(DBAuthority.DB_AUTHORITY, "table_im_group_member",URI_MATCH_TABLE_IM_GROUP_MEMBER);
        matcher.addURI(DBAuthority.DB_AUTHORITY, "view_gcparter_with_vcard",URI_MATCH_VIEW_IM_GCPARTER_WITH_VCARD);
        matcher.addURI(DBAuthority.DB_AUTHORITY, "view_chatsession_with_groupinfo",URI_MATCH_VIEW_IM_CHATSESSION_WITH_GROUPINFO);
        matcher.addURI(DBAuthority.DB_AUTHORITY, "table_im_group_message", URI_MATCH_TABLE_IM_GROUP_CHAT_MESSAGE);
    }

    @Override
    public boolean needLogin(int code) {
        // Covers 1600 up to 1799 inclusive: every code registered above (1600–1604) needs login,
        // while 1800 would not.
        return (code >= 1600) && (code < 1800);
    }
}
