/*
 * Registers the three kf table paths under the shared authority with codes 1800 to 1802, and
 * reports that any code from 1800 to 1999 requires a logged-in user.
 */
package com.quarinex.kidim.bi.kfb.db;

import android.content.UriMatcher;

import com.quarinex.kidim.db.DBAuthority;
import com.quarinex.kidim.db.comm.DBUriMatcher;

public class IMKfUriMatcher implements DBUriMatcher {

    public static final int URI_MATCH_TABLE_KF_CHAT_SESSION = 1800;
    public static final int URI_MATCH_TABLE_KF_CHAT_MESSAGE = 1801;
    public static final int URI_MATCH_TABLE_KF_CUSTOMER = 1802;

    @Override
    public void addURIs(UriMatcher matcher) {
        matcher.addURI(DBAuthority.DB_AUTHORITY, "table_kf_chat_session", URI_MATCH_TABLE_KF_CHAT_SESSION);
        matcher.addURI(DBAuthority.DB_AUTHORITY, "table_kf_chat_message", URI_MATCH_TABLE_KF_CHAT_MESSAGE);
        matcher.addURI(DBAuthority.DB_AUTHORITY, "table_kf_customer", URI_MATCH_TABLE_KF_CUSTOMER);
    }

    @Override
    public boolean needLogin(int code) {
        // The range is wider than the three codes registered here, so any further code added below
        // 2000 also requires login.
        return code >= 1800 && code < 2000;
    }
}
