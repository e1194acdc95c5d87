/*
 * Registers a group of URI codes on a matcher and reports which of its codes need the login
 * database.
 */
package com.quarinex.kidim.db.comm;

import android.content.UriMatcher;

public interface DBUriMatcher {

	public void addURIs(UriMatcher uriMatcher);

	public boolean needLogin(int uriOrCode);
}
