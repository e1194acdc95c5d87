/*
 * Sets the provider authority to the app's package name, builds the combined URI matcher, and
 * hands the im.db helper to its base class.
 */
package com.quarinex.kidim.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarinex.kidim.db.comm.AbstractUriMatcher;

public final class FinalContentProvider extends IMContentProvider {

	private static AbstractUriMatcher mUriMatcher;

	@Override
	public boolean onCreate() {
		// Set first, because matcher paths are registered under DB_AUTHORITY.
		DBAuthority.init(getContext().getPackageName());
		FinalContentProvider.mUriMatcher = new FinalUriMatcher(-1);
		return super.onCreate();
	}

	@Override
	protected SQLiteOpenHelper getDatabaseHelper(Context context) {
		return FinalDBOpenHelper.getInstance(getContext());
	}

	@Override
	protected AbstractUriMatcher getUriMatcher() {
		return mUriMatcher;
	}

}
