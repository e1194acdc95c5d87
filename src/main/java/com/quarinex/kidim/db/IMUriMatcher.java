/*
 * Registers the IM tables and views under the provider authority with match codes 1000 to 1013,
 * and marks which codes need a logged-in user. addURIs reads DBAuthority.DB_AUTHORITY, so
 * DBAuthority.init must run before it.
 */
package com.quarinex.kidim.db;

import android.content.UriMatcher;

import com.quarinex.kidim.db.comm.DBUriMatcher;

public class IMUriMatcher implements DBUriMatcher {

	/**
	 * Codes stay inside 1000..1999 so that needLogin covers them; a new IM path would take the
	 * next free code, 1014, not one at or past 2000.
	 */
	public static final int URI_MATCH_TABLE_FRIEND = 1000;
	public static final int URI_MATCH_TABLE_CHAT_SESSION = 1001;
	public static final int URI_MATCH_TABLE_MESSAGE = 1002;
	public static final int URI_MATCH_TABLE_GROUP_MESSAGE = 1003;
	public static final int URI_MATCH_VIEW_SESSION = 1004;
	public static final int URI_MATCH_VIEW_MESSAGE = 1005;
	public static final int URI_MATCH_VIEW_GROUP_MESSAGE = 1006;
	public static final int URI_MATCH_TABLE_CHAT_SETTING = 1007;
	public static final int URI_MATCH_TABLE_GROUP_CHAT = 1008;
	public static final int URI_MATCH_TABLE_GROUP_CHAT_SHIP = 1009;
	public static final int URI_MATCH_TABLE_GROUP_PUBLISHER = 1010;
	public static final int URI_MATCH_TABLE_VCARD = 1011;
	public static final int URI_MATCH_TABLE_NOTICE_SESSION = 1012;
	public static final int URI_MATCH_TABLE_MASS_SEND_MSG = 1013;

	/**
	 * Each of the 14 codes maps to exactly one path, and each path is the table or view name
	 * itself.
	 */
	@Override
	public void addURIs(UriMatcher uriMatcher) {
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_friend", URI_MATCH_TABLE_FRIEND);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_chat_session", URI_MATCH_TABLE_CHAT_SESSION);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_chat_message", URI_MATCH_TABLE_MESSAGE);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_group_chat_message", URI_MATCH_TABLE_GROUP_MESSAGE);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_chat_setting", URI_MATCH_TABLE_CHAT_SETTING);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_groupchat", URI_MATCH_TABLE_GROUP_CHAT);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_group_member_relationship", URI_MATCH_TABLE_GROUP_CHAT_SHIP);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_publisher", URI_MATCH_TABLE_GROUP_PUBLISHER);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_vcard", URI_MATCH_TABLE_VCARD);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "view_chat_session", URI_MATCH_VIEW_SESSION);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "view_chat_message", URI_MATCH_VIEW_MESSAGE);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "view_group_chat_message", URI_MATCH_VIEW_GROUP_MESSAGE);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_notice_session", URI_MATCH_TABLE_NOTICE_SESSION);
		uriMatcher.addURI(DBAuthority.DB_AUTHORITY, "table_mass_send_msg", URI_MATCH_TABLE_MASS_SEND_MSG);
	}

	/**
	 * True for any code from 1000 to 1999, whether or not it is registered here: 1002 gives true,
	 * while 999, 2000 and UriMatcher's NO_MATCH of -1 give false.
	 */
	@Override
	public boolean needLogin(int match) {
		return match >= URI_MATCH_TABLE_FRIEND && match < URI_MATCH_TABLE_FRIEND + 1000;
	}

}
