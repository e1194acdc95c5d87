package com.quarinex.kidim.db;

import android.content.Context;

import com.quarinex.kidim.bi.groupchat.db.KWIMGroupChatDbHelper;
import com.quarinex.kidim.bi.kfb.db.IMKfDBHelper;
import com.quarinex.kidim.db.comm.AbstractDBOpenHelper;
import com.quarinex.kidim.db.comm.DBHelper;

/**
 * Process-wide singleton over "im.db" at schema version 1. Table creation is delegated to
 * IMDBHelper, IMKfDBHelper (the service desk's), then KWIMGroupChatDbHelper (its views join
 * IMDBHelper's tables).
 */
public final class FinalDBOpenHelper extends AbstractDBOpenHelper {

	private static FinalDBOpenHelper instance = null;
	private static String dbName;
	private static final int DATABASE_VERSION = 1;

	private FinalDBOpenHelper(Context context) {
		// dbName must already be set here, because getInstance assigns it before constructing.
		super(context, dbName, null, DATABASE_VERSION);
		mDBHelperArray = new DBHelper[] { new IMDBHelper(), new IMKfDBHelper(), new KWIMGroupChatDbHelper() };

	}

	/**
	 * Synchronized so concurrent first calls create only one helper. The application context is
	 * used so the helper does not hold an Activity.
	 */
	public static synchronized FinalDBOpenHelper getInstance(Context context) {
		if (FinalDBOpenHelper.instance == null) {
			FinalDBOpenHelper.dbName = "im.db";
			FinalDBOpenHelper.instance = new FinalDBOpenHelper(context.getApplicationContext());
		}

		return FinalDBOpenHelper.instance;
	}

	/**
	 * Closes the database and drops the singleton, so the next getInstance opens a fresh helper.
	 * If called when instance is already null, this throws.
	 */
	public void clear() {
		FinalDBOpenHelper.instance.close();
		FinalDBOpenHelper.instance = null;
	}
}
