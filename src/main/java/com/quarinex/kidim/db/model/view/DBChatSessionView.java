/*
 * Holds the chat session view's name and the content URI formed by appending that name to the
 * authority URI.
 */
package com.quarinex.kidim.db.model.view;

import android.net.Uri;

import com.quarinex.kidim.db.DBAuthority;

public class DBChatSessionView {
    public static final String VIEW_NAME = "view_chat_session";
    
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, VIEW_NAME);
}
