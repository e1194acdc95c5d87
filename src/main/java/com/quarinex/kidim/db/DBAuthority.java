package com.quarinex.kidim.db;

import android.net.Uri;

/**
 * Holds the content provider authority process-wide. It stays null until init runs, so matchers
 * and URIs built earlier hold a null authority.
 */
public class DBAuthority {

    public static String DB_AUTHORITY;
    public static Uri DB_AUTHORITY_URI;

    /**
     * Call this before any URI matcher registers paths, because addURIs reads DB_AUTHORITY
     * directly.
     */
    public static void init(String authority) {
        DB_AUTHORITY = authority;
        DB_AUTHORITY_URI = Uri.parse("content://" + DB_AUTHORITY);
    }
}
