package com.quarinex.kidim.ui.loader;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.quarinex.kidim.db.model.view.DBChatSessionView;

/**
 * The sessions a message can be forwarded to: single chats (scene types 11 and 12) and group
 * chats (15), pinned ones first, then the newest.
 */
public class ChatSessionLoaderWithShare extends MsgSessionLoader {

    @Override
    protected CursorLoader createCursorLoad(Context context) {
        return new CursorLoader(context, DBChatSessionView.CONTENT_URI, null,
                "sceneType = ? or sceneType = ? or sceneType = ?",
                new String[]{"11", "12", "15"},
                "top_level DESC, sort_date DESC");
    }

    @Override
    protected Uri loadUri() {
        return DBChatSessionView.CONTENT_URI;
    }

    @Override
    protected int loadId() {
        return 2;
    }
}
