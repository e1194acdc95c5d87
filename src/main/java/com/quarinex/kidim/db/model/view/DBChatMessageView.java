/*
 * Names the chat message database view and builds its content URI by appending that name to the
 * shared authority URI.
 */
package com.quarinex.kidim.db.model.view;

import android.net.Uri;

import com.quarinex.kidim.db.DBAuthority;

public class DBChatMessageView {

    public static final String VIEW_NAME = "view_chat_message";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, VIEW_NAME);

}
