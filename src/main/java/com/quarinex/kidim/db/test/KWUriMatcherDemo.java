/*
 * Adds the notice table's path to a shared UriMatcher under code 2000 and reports that no code
 * needs a login.
 */
package com.quarinex.kidim.db.test;

import android.content.UriMatcher;

import com.quarinex.kidim.db.DBAuthority;
import com.quarinex.kidim.db.comm.DBUriMatcher;

public class KWUriMatcherDemo implements DBUriMatcher {


    public static final int URI_MATCH_TABLE_NOTICE = 2000;

    @Override
    public void addURIs(UriMatcher uriMatcher) {
        uriMatcher.addURI(DBAuthority.DB_AUTHORITY, KWDataModelDemo.DBNotice.TABLE_NAME, URI_MATCH_TABLE_NOTICE);
    }


    @Override
    public boolean needLogin(int code) {
        // Returns false for every code, including codes this class did not add.
        return false;
    }

}
