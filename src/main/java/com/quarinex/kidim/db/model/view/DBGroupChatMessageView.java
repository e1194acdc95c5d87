/*
 * Gives the group chat message view's name and its content URI, which is the authority URI with
 * that name appended.
 */
package com.quarinex.kidim.db.model.view;

import android.net.Uri;

import com.quarinex.kidim.db.DBAuthority;

public class DBGroupChatMessageView {

    public static final String VIEW_NAME = "view_group_chat_message";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, VIEW_NAME);
}
