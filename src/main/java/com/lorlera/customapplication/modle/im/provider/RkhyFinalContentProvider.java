/*
 * Serves the IM tables through a content provider whose authority is the app package name plus
 * ".im". The data comes from the shared RkhyDBOpenHelper and is routed by a RkhyUriMatcher.
 * onCreate sets the authority and the matcher before delegating to the base provider.
 * getUriMatcher returns null until onCreate has run.
 */
package com.lorlera.customapplication.modle.im.provider;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarinex.kidim.db.DBAuthority;
import com.quarinex.kidim.db.IMContentProvider;
import com.quarinex.kidim.db.comm.AbstractUriMatcher;

public final class RkhyFinalContentProvider extends IMContentProvider {

    private static AbstractUriMatcher mUriMatcher;

    @Override
    public boolean onCreate() {
        DBAuthority.init(getContext().getPackageName()+".im");
        mUriMatcher = new RkhyUriMatcher(-1);
        return super.onCreate();
    }

    @Override
    protected SQLiteOpenHelper getDatabaseHelper(Context context) {
        return RkhyDBOpenHelper.getInstance(getContext());
    }

    @Override
    protected AbstractUriMatcher getUriMatcher() {
        return mUriMatcher;
    }


}
