/*
 * Routes content-resolver calls to SQLite tables picked by a URI matcher. Each of query, insert,
 * bulkInsert, delete and update follows the same steps. It matches the URI to a code and calls
 * switchDB, which puts either the subclass's open helper or null in a per-thread slot. The helper
 * is chosen only when the matcher says the code needs login. The operation then runs only if that
 * slot is non-null, using the table name the matcher maps to the code. Successful inserts, and
 * every delete or update that runs, notify observers, and query cursors watch
 * DBAuthority.DB_AUTHORITY_URI.
 */
package com.quarinex.kidim.db.comm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.quarinex.kidim.db.DBAuthority;

public abstract class AbstractContentProvider extends ContentProvider {

	/**
	 * Holds the helper chosen by the latest switchDB on the current thread; null means the code is
	 * not a login code, so the operation is skipped and returns null or 0.
	 */
	protected final ThreadLocal<SQLiteOpenHelper> mDbHelper = new ThreadLocal<SQLiteOpenHelper>();

	public boolean onCreate() {
		return true;
	}

	protected abstract AbstractUriMatcher getUriMatcher();

	public String getType(Uri uri) {
		// Every URI gets an empty string here rather than a MIME type.
		return "";
	}

	/**
	 * Must run before checkDB and mDbHelper.get() in each operation, because the slot otherwise
	 * still holds whatever this thread's previous call left in it.
	 */
	private void switchDB(int uriOrCode) {
		if (getUriMatcher().needLogin(uriOrCode)) {// 使用用戶相關表的數據庫
			switch2LoginDB();
		} else {// 使用用戶無關表數據庫
			switch2NotLoginDB();
		}
	}

	private void switch2LoginDB() {
		// getDatabaseHelper is asked again on every switch; whether it hands back the same
		// instance each time is up to the subclass.
		SQLiteOpenHelper sqLiteOpenHelper = getDatabaseHelper(getContext());
		mDbHelper.set(sqLiteOpenHelper);

	}

	private void switch2NotLoginDB() {
		mDbHelper.set(null);
	}

	protected abstract SQLiteOpenHelper getDatabaseHelper(Context context);

	private boolean checkDB() {
		return mDbHelper.get() != null;
	}

	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		int code = getUriMatcher().match(uri);
		// An unmatched URI, or a code not marked as needing login, returns a null cursor.
		if (code != UriMatcher.NO_MATCH) {
			switchDB(code);
			if (checkDB()) {
				String finalSelection = selection;
				String table = getUriMatcher().getTableName(code);
				SQLiteDatabase db = mDbHelper.get().getReadableDatabase();
				cursor = db.query(table, projection, finalSelection,
						selectionArgs, null, null, sortOrder);
				if (cursor != null) {
					// The cursor is registered on the authority-wide URI rather than on the
					// queried URI.
					cursor.setNotificationUri(getContext()
							.getContentResolver(), DBAuthority.DB_AUTHORITY_URI);
				}
			}
		}
		return cursor;
	}

	public Uri insert(Uri uri, ContentValues values) {
		Uri rtUri = null;
		int uriValue = getUriMatcher().match(uri);
		if (uriValue != UriMatcher.NO_MATCH) {
			switchDB(uriValue);
			if (checkDB()) {

				// Null or empty values insert nothing, and the method returns null.
				if (null != values && 0 != values.size()) {
					long rowId = 0;

					try {
						SQLiteDatabase db = mDbHelper.get()
								.getWritableDatabase();
						String table = getUriMatcher().getTableName(uriValue);
						// replace is INSERT OR REPLACE, so a row clashing on a unique key is
						// removed and a new one is written. It returns -1 on error, and a thrown
						// exception is printed and leaves rowId at 0.
						rowId = db.replace(table, null, values);

					} catch (Exception e) {
						e.printStackTrace();
					}
					if (rowId > 0) {
						rtUri = ContentUris.withAppendedId(uri, rowId);
					}

					if (null != rtUri) {
						getContext()
								.getContentResolver()
								.notifyChange(rtUri, null);
					}
				}
			}
		}
		return rtUri;
	}

	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = 0;
		int code = getUriMatcher().match(uri);
		if (code != UriMatcher.NO_MATCH) {
			switchDB(code);
			if (checkDB()) {
				// The count returned is values.length whatever each nested insert does, including
				// rows it skips for empty values.
				result = values.length;
				SQLiteDatabase db = mDbHelper.get().getWritableDatabase();
				try {
					// The nested insert calls run on this same thread after the transaction
					// begins; when they reach the same database object, their writes commit
					// together at endTransaction.
					db.beginTransaction();
					for (int i = 0; i < result; i++) {
						ContentValues contentValues = values[i];
						insert(uri, contentValues);
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}
		return result;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rowCount = 0;
		int uriValue = getUriMatcher().match(uri);
		if (uriValue != UriMatcher.NO_MATCH) {
			switchDB(uriValue);
			if (checkDB()) {
				SQLiteDatabase db = mDbHelper.get().getWritableDatabase();
				String table = getUriMatcher().getTableName(uriValue);
				rowCount = db.delete(table, selection, selectionArgs);
				// Observers are notified of the request URI even when no rows were removed.
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}
		return rowCount;
	}

	public int update(Uri uri, ContentValues values, String selection,
					  String[] selectionArgs) {
		int rowCount = 0;
		int uriValue = getUriMatcher().match(uri);
		if (uriValue != UriMatcher.NO_MATCH) {
			switchDB(uriValue);
			if (checkDB()) {
				SQLiteDatabase db = mDbHelper.get().getWritableDatabase();
				String table = getUriMatcher().getTableName(uriValue);
				rowCount = db.update(table, values, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}
		return rowCount;
	}
}
