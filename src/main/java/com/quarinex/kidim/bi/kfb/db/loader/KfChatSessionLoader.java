/*
 * Points MsgSessionLoader at the service desk's session table: the cursor loader and loadUri both
 * use KfDBChatSession.CONTENT_URI, under loader id 3.
 */
package com.quarinex.kidim.bi.kfb.db.loader;

import android.content.Context;
import android.net.Uri;
import androidx.loader.content.CursorLoader;

import com.quarinex.kidim.bi.kfb.db.table.KfDBChatSession;
import com.quarinex.kidim.ui.loader.MsgSessionLoader;

/**
 * Loads the service desk's customer chat sessions, newest first.
 */
public class KfChatSessionLoader extends MsgSessionLoader {

    @Override
    protected CursorLoader createCursorLoad(Context context) {
        // No projection or selection, so every column of every stored session is loaded.
        return new CursorLoader(context, KfDBChatSession.CONTENT_URI, null, null, null, "sort_date DESC");
    }

    @Override
    protected Uri loadUri() {
        return KfDBChatSession.CONTENT_URI;
    }

    @Override
    protected int loadId() {
        return 3;
    }
}
