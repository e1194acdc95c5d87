package com.quarinex.kidim.bi.groupchat.db.view;

import android.net.Uri;

import com.quarinex.kidim.db.DBAuthority;

/**
 * The groups' members joined to their cards (names, avatar, employee code, member level). Made by
 * KWIMGroupChatDbHelper, reached through the IM's provider (KWIMGroupChatUriMatcher).
 */
public class KWDBIMGcParterWithVcardView {
    public static final String VIEW_NAME = "view_gcparter_with_vcard";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, VIEW_NAME);
}
