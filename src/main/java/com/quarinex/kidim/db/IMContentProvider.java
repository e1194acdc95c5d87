/*
 * Extends the base provider's insert so that a new chat message also notifies observers of
 * DBChatSession.CONTENT_URI.
 */
package com.quarinex.kidim.db;

import android.content.ContentValues;
import android.net.Uri;

import com.quarinex.kidim.db.comm.AbstractContentProvider;
import com.quarinex.kidim.db.model.DBChatSession;

public abstract class IMContentProvider extends AbstractContentProvider {

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri rtUri = super.insert(uri, values);
		// A null result means nothing was inserted, so no one is notified; group message inserts
		// never notify here.
		if (rtUri != null) {
			switch (getUriMatcher().match(uri)) {
			case IMUriMatcher.URI_MATCH_TABLE_MESSAGE:
				getContext().getContentResolver().notifyChange(DBChatSession.CONTENT_URI, null);
				break;
			default:
				break;
			}
		}
		return rtUri;
	}
	
}
