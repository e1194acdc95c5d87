/*
 * UriMatcher that also records the path registered for each code, and getTableName returns that
 * path as the table name. The constructor first calls initDBUriMatcher, so a subclass must fill
 * mDBUriMatcherArray there. It then lets each DBUriMatcher register its URIs through addURI.
 * needLogin is true as soon as any part claims the code.
 */
package com.quarinex.kidim.db.comm;

import android.content.UriMatcher;
import android.util.SparseArray;

public abstract class AbstractUriMatcher extends UriMatcher {

	protected DBUriMatcher[] mDBUriMatcherArray;
	private SparseArray<String> mPathMap = new SparseArray<String>();

	public AbstractUriMatcher(int code) {
		super(code);
		// Runs from the superclass constructor before subclass field initializers, so
		// initDBUriMatcher cannot rely on subclass fields being set yet.
		initDBUriMatcher();
		addURIs();
	}

	/**
	 * 獲取數據表名
	 * 
	 * @param uriOrCode
	 */
	public String getTableName(int uriOrCode) {
		return mPathMap.get(uriOrCode);
	}

	public void addURI(String authority, String path, int uriOrCode) {
		super.addURI(authority, path, uriOrCode);
		// A code registered twice throws IllegalStateException, after super.addURI has already
		// added the second mapping.
		if (getTableName(uriOrCode) == null) {
			mPathMap.put(uriOrCode, path);
		} else {
			throw new IllegalStateException("UriMatcher code " + uriOrCode
					+ " already exits!");
		}
	}

	private void addURIs() {
		if (mDBUriMatcherArray != null) {
			for (DBUriMatcher dbUriMatcher : mDBUriMatcherArray) {
				dbUriMatcher.addURIs(this);
			}
		}
	}

	/**
	 * 子類重寫該方法初始化mDBUriMatcherArray
	 */
	protected abstract void initDBUriMatcher();

	/**
	 * 判斷是否需要登錄後使用
	 */
	public boolean needLogin(int uriOrCode) {
		if (mDBUriMatcherArray != null) {
			for (DBUriMatcher dbUriMatcher : mDBUriMatcherArray) {
				if (dbUriMatcher.needLogin(uriOrCode)) {
					return true;
				}
			}
		}
		return false;
	}
}
