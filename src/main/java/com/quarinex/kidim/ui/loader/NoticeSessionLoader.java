/*
 * Loads every row of the notice message table, newest date first, as loader id 1; this id must
 * differ from the chat loader's 0 when both share one LoaderManager.
 */
package com.quarinex.kidim.ui.loader;

import android.content.Context;
import android.net.Uri;
import androidx.loader.content.CursorLoader;

import com.quarinex.kidim.db.model.DBNoticeMessage;

public class NoticeSessionLoader extends MsgSessionLoader {

    @Override
    protected CursorLoader createCursorLoad(Context context) {
        return new CursorLoader(context, DBNoticeMessage.CONTENT_URI, null, null, null,
                "date DESC");
    }

    @Override
    protected Uri loadUri() {
        return DBNoticeMessage.CONTENT_URI;
    }

    @Override
    protected int loadId() {
        return 1;
    }
}
