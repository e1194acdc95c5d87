/*
 * Loads chat sessions of scene types 10, 11 and 12 from the chat session view, ordered by
 * top_level and then sort_date, both descending, as loader id 0.
 */
package com.quarinex.kidim.ui.loader;

import android.content.Context;
import android.net.Uri;
import androidx.loader.content.CursorLoader;

import com.quarinex.kidim.db.model.view.DBChatSessionView;

public class ChatSessionLoader extends MsgSessionLoader {

    @Override
    protected CursorLoader createCursorLoad(Context context) {
        // The three placeholders take the three scene type strings in order.
        return new CursorLoader(context, DBChatSessionView.CONTENT_URI, null,
                "sceneType = ? or sceneType = ? or sceneType = ?",
                new String[]{"10", "11", "12"},
                "top_level DESC, sort_date DESC");
    }

    @Override
    protected Uri loadUri() {
        return DBChatSessionView.CONTENT_URI;
    }

    @Override
    protected int loadId() {
        return 0;
    }
}
