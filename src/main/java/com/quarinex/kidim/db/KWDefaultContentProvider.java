/*
 * Supplies the IM content provider with its URI matcher. The matcher routes the IM, KF and group
 * chat URIs to one database named by DB_NAME_IM. It does this through one GroupDBHelper that holds
 * the three modules' table helpers.
 */
package com.quarinex.kidim.db;

import android.content.UriMatcher;

import com.quarinex.kidim.bi.groupchat.db.KWIMGroupChatDbHelper;
import com.quarinex.kidim.bi.groupchat.db.KWIMGroupChatUriMatcher;
import com.quarinex.kidim.bi.kfb.db.IMKfDBHelper;
import com.quarinex.kidim.bi.kfb.db.IMKfUriMatcher;
import com.quarinex.kidim.db.comm.AbstractUriMatcher;
import com.quarinex.kidim.db.comm.GroupDBHelper;
import com.quarinex.kidim.db.comm.GroupDBUriMatcher;

public class KWDefaultContentProvider extends IMContentProvider {

    public static final String DB_NAME_IM = "quarinex_im";

    @Override
    protected AbstractUriMatcher initUriMatcher() {
        return new AbstractUriMatcher(UriMatcher.NO_MATCH) {

            @Override
            protected GroupDBUriMatcher[] initDBUriMatcher() {
                // The single helper holds the IM, KF and group chat table helpers in one database.
                // The one GroupDBUriMatcher pairs it with the three matching URI matchers, so
                // these URIs resolve to that helper.
                GroupDBHelper dbHelper = new GroupDBHelper(DB_NAME_IM, 19,
                        true, new IMDBHelper(), new IMKfDBHelper(), new KWIMGroupChatDbHelper());

                return new GroupDBUriMatcher[]{
                        new GroupDBUriMatcher(dbHelper, new IMUriMatcher(),
                                new IMKfUriMatcher(),  new KWIMGroupChatUriMatcher())
                };
            }
        };
    }

}
