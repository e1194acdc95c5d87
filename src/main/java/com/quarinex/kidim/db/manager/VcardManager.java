/*
 * Reads and writes user vcards through the content resolver on DBVcard.CONTENT_URI, keyed by
 * user_id, for any IVcard type T. Subclasses supply only createVcard. buildVcard uses it to turn
 * the cursor's current row into a T, and buildVcardValue maps a T back to columns for inserts and
 * updates. The list queries return null, not an empty list, when the input is empty or no row
 * matches. insertVcard checks existence by user_id, then updates or inserts.
 */
package com.quarinex.kidim.db.manager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quarinex.kidim.db.model.DBVcard;
import com.quarinex.kidim.external.IVcard;

import java.util.ArrayList;
import java.util.Collections;

@Deprecated
public abstract class VcardManager<T extends IVcard> extends DBManager {

	public VcardManager(Context context) {
		super(context);
	}

	/**
	 * Returns null when the cursor is null or empty; rows that buildVcard turns into null are left
	 * out.
	 */
	public ArrayList<T> getAllUserVcard() {
		ArrayList<T> userVcardList = null;
		Cursor cursor = null;
		try {
			cursor = mResolver.query(DBVcard.CONTENT_URI, null, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				userVcardList = new ArrayList<T>();
				while (cursor.moveToNext()) {
					T userVcard = buildVcard(cursor);
					if (userVcard != null) {
						userVcardList.add(userVcard);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return userVcardList;
	}

	public ArrayList<T> getUserVcardById(String... userIds) {
		if (userIds == null || userIds.length == 0) {
			return null;
		}
		ArrayList<T> userVcardList = null;
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder();
		where.append("user_id").append(" in('',");
		for (int i = 0; i < userIds.length; i++) {
			String userId = userIds[i];
			if (TextUtils.isEmpty(userId)) {
				continue;
			}
			where.append("?,");
			args.add(userId);
		}
		where.append("'')");
		Cursor cursor = null;
		try {
			cursor = mResolver.query(DBVcard.CONTENT_URI, null, where.toString(),
									 args.toArray(new String[args.size()]), null);
			if (cursor != null && cursor.getCount() != 0) {
				userVcardList = new ArrayList<T>();
				while (cursor.moveToNext()) {
					T userVcard = buildVcard(cursor);
					if (userVcard != null) {
						userVcardList.add(userVcard);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return userVcardList;
	}

	public ArrayList<T> getUserVcard(String where) {
		if (TextUtils.isEmpty(where)) {
			return null;
		}
		ArrayList<T> userVcardList = null;
		Cursor cursor = null;
		try {
			// where is used as raw SQL with no bound arguments, so any values must already be
			// written into it.
			cursor = mResolver.query(DBVcard.CONTENT_URI, null, where, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				userVcardList = new ArrayList<T>();
				while (cursor.moveToNext()) {
					T userVcard = buildVcard(cursor);
					if (userVcard != null) {
						userVcardList.add(userVcard);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return userVcardList;
	}

	public int builtAdd(ContentValues[] values) {
		int result = mResolver.bulkInsert(DBVcard.CONTENT_URI, values);
		return result;
	}

	public boolean isVcardExist(String userId) {
		boolean result = false;
		if (!TextUtils.isEmpty(userId)) {
			Cursor cursor = null;
			try {
				cursor = mResolver.query(DBVcard.CONTENT_URI, null, "user_id=?",
										 new String[]{userId}, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						result = true;
					} else {
						result = false;
					}
				}
			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}

	public boolean insertVcard(T item) {
		boolean result = false;
		if (item != null && !TextUtils.isEmpty(item.getUserId())) {
			// The existence check and the write are separate resolver calls.
			boolean isExsit = isVcardExist(item.getUserId());
			int row = 0;
			if (isExsit) {
				StringBuilder where = new StringBuilder();
				where.append("user_id")
						.append(" = ?");
				row = mResolver.update(DBVcard.CONTENT_URI,
									   buildVcardValue(item), where.toString(), new String[]{item.getUserId()});
			} else {
				Uri uri = mResolver.insert(DBVcard.CONTENT_URI,
										   buildVcardValue(item));
				if (uri != null) {
					// On insert, success means the new row id parsed from the returned URI is
					// positive: .../7 gives row 7 and true. On update, success means at least one
					// row changed.
					row = (int) ContentUris.parseId(uri);
				}
			}
			if (row > 0) {
				result = true;
			}
		}
		return result;
	}

	public boolean deleteUserVcardById(String userId) {
		boolean result = false;
		if (!TextUtils.isEmpty(userId)) {
			StringBuilder where = new StringBuilder();
			where.append("user_id").append(" = ?");
			int row = mResolver.delete(DBVcard.CONTENT_URI, where.toString(), new String[]{userId});
			if (row > 0) {
				result = true;
			}
		}
		return result;
	}

	public boolean deleteUserVcardById(String[] userIds) {
		boolean result = false;
		// Each id goes through String.valueOf; for example, ["a","b"] builds user_id IN (?, ?)
		// with those two args.
		if (userIds.length != 0) {
			String[] args = new String[userIds.length];
			for (int i = 0; i < userIds.length; i++) {
				args[i] = String.valueOf(userIds[i]);
			}
			String where = "user_id" + " IN (" + TextUtils.join(", ", Collections.nCopies(args.length, "?")) + ")";
			int row = mResolver.delete(DBVcard.CONTENT_URI, where, args);
			if (row > 0) {
				result = true;
			}
		}
		return result;
	}

	private ContentValues buildVcardValue(T vcard) {
		ContentValues values = null;
		if (vcard != null) {
			values = new ContentValues();
			putContentValuesWithNull(values, "user_id",
									 vcard.getUserId());
			putContentValuesWithNull(values, "nick_name",
									 vcard.getNickName());
			putContentValuesWithNull(values, "remark_name",
									 vcard.getRemarkName());
			putContentValuesWithNull(values, "head_url",
									 vcard.getHeadUrl());
			putContentValuesWithNull(values, "phone", vcard.getPhone());
			// user_type is put directly rather than through putContentValuesWithNull.
			values.put("user_type", vcard.getUserType());
		}
		return values;
	}

	public T buildVcard(Cursor cursor) {
		T vcard = null;
		// Fills the T from the cursor's current row; the caller must have positioned it, and
		// getCount only rules out an empty cursor.
		if (cursor != null && cursor.getCount() != 0) {
			vcard = createVcard();
			vcard.setUserId(cursor.getString(cursor
													 .getColumnIndex("user_id")));
			vcard.setNickName(cursor.getString(cursor
													   .getColumnIndex("nick_name")));
			vcard.setRemarkName(cursor
										.getString(cursor
												   .getColumnIndex("remark_name")));
			vcard.setHeadUrl(cursor.getString(cursor
													  .getColumnIndex("head_url")));
			vcard.setPhone(cursor.getString(cursor
													.getColumnIndex("phone")));
			vcard.setUserType(cursor.getInt(cursor
													.getColumnIndex("user_type")));
		}
		return vcard;
	}

	protected abstract T createVcard();

	/**
	 * @Description 修改备注名
	 */
	public void updateRemarkName(String userId, String remarkName) {
		if (!TextUtils.isEmpty(userId)) {
			ContentValues values = new ContentValues();
			values.put("remark_name", remarkName);
			StringBuilder where = new StringBuilder();
			where.append("user_id").append(" = ?");
			// A null remarkName is stored as SQL NULL, which clears the remark.
			mResolver.update(DBVcard.CONTENT_URI, values, where.toString(), new String[]{userId});
		}
	}
}
