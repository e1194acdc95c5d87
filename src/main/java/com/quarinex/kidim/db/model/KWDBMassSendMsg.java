package com.quarinex.kidim.db.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quarinex.kidim.db.DBAuthority;

/** The mass messages the user sent: body, recipients and when. */
public class KWDBMassSendMsg implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DBAuthority.DB_AUTHORITY_URI, KWDBMassSendMsg.TABLE_NAME);
    public static final String TABLE_NAME = "table_mass_send_msg";
}
