/*
 * Supplies the URI matcher for the IM content provider, built from a single IMUriMatcher; the code
 * is passed unchanged to the base class.
 */
package com.lorlera.customapplication.modle.im.provider;

import com.quarinex.kidim.db.IMUriMatcher;
import com.quarinex.kidim.db.comm.AbstractUriMatcher;
import com.quarinex.kidim.db.comm.DBUriMatcher;

public class RkhyUriMatcher extends AbstractUriMatcher {

    public RkhyUriMatcher(int code) {
        super(code);
    }


    @Override
    protected void initDBUriMatcher() {
        mDBUriMatcherArray = new DBUriMatcher[]{
                new IMUriMatcher()
        };
    }

}
