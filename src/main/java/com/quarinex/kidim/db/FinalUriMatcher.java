package com.quarinex.kidim.db;

import com.quarinex.kidim.db.comm.AbstractUriMatcher;
import com.quarinex.kidim.db.comm.DBUriMatcher;

/**
 * Registers only the IM table and view paths.
 */
public final class FinalUriMatcher extends AbstractUriMatcher {

	public FinalUriMatcher(int code) {
		super(code);
	}

	@Override
	protected void initDBUriMatcher() {
		mDBUriMatcherArray = new DBUriMatcher[] { new IMUriMatcher() };
	}
}
