package com.quarinex.kidim.db;

import com.quarinex.kidim.bi.groupchat.db.KWIMGroupChatUriMatcher;
import com.quarinex.kidim.bi.kfb.db.IMKfUriMatcher;
import com.quarinex.kidim.db.comm.AbstractUriMatcher;
import com.quarinex.kidim.db.comm.DBUriMatcher;

/**
 * Registers the IM's, the service desk's and the group chats' table and view paths.
 */
public final class FinalUriMatcher extends AbstractUriMatcher {

	public FinalUriMatcher(int code) {
		super(code);
	}

	@Override
	protected void initDBUriMatcher() {
		mDBUriMatcherArray = new DBUriMatcher[] { new IMUriMatcher(), new IMKfUriMatcher(), new KWIMGroupChatUriMatcher() };
	}
}
