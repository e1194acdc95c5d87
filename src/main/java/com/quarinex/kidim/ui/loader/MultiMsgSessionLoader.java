/*
 * Drives several session loaders as one group, passing onCreate, load and onDestroy to each in
 * list order. It also turns a loaded cursor into a list of parsed chat or notice sessions. All
 * loaders share one callback, which tells their results apart by Uri, so each loader needs its own
 * loader id within the shared LoaderManager.
 */
package com.quarinex.kidim.ui.loader;

import android.database.Cursor;
import androidx.fragment.app.FragmentActivity;

import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.db.manager.NoticeMsgManager;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;

import java.util.ArrayList;
import java.util.List;

public class MultiMsgSessionLoader {

    private List<MsgSessionLoader> loaders = new ArrayList<>();

    public MultiMsgSessionLoader setMsgSessionLoaders(List<MsgSessionLoader> loaders) {
        // Keeps the caller's list itself rather than a copy, so later adds go into that list.
        this.loaders = loaders;
        return this;
    }

    public MultiMsgSessionLoader addMsgSessionLoader(MsgSessionLoader msgSessionLoader) {
        this.loaders.add(msgSessionLoader);
        return this;
    }

    public MultiMsgSessionLoader onCreate(FragmentActivity activity, MsgSessionLoader.ChatSessionCallback callback) {
        for (MsgSessionLoader loader : loaders) {
            loader.onCreate(activity, callback);
        }
        return this;
    }

    public MultiMsgSessionLoader load() {
        for (MsgSessionLoader loader : loaders) {
            loader.load();
        }
        return this;
    }

    public void onDestroy() {
        for (MsgSessionLoader loader : loaders) {
            loader.onDestroy();
        }
    }

    public static ArrayList<Object> obtainChatList(final Cursor returnCursor) {
        ArrayList<Object> list = new ArrayList<>();
        if (returnCursor != null && returnCursor.getCount() > 0) {
            // Rewinds before the loop so every row is read, even if the cursor was moved earlier.
            returnCursor.moveToPosition(-1);
            while (returnCursor.moveToNext()) {
                ChatSessionMsg sessionMsg = ChatMessageManager.parseChatSession(returnCursor);
                // Rows that the parser returns null for are skipped; a null or empty cursor gives
                // an empty list.
                if (sessionMsg != null) list.add(sessionMsg);
            }
        }
        return list;
    }

    public static ArrayList<Object> obtainNoticeList(final Cursor returnCursor) {
        ArrayList<Object> list = new ArrayList<>();
        if (returnCursor != null && returnCursor.getCount() > 0) {
            // Same walk as obtainChatList, but each row is parsed as a notice session.
            returnCursor.moveToPosition(-1);
            while (returnCursor.moveToNext()) {
                NoticeSessionMsg sessionMsg = NoticeMsgManager.parseNoticeSession(returnCursor);
                if (sessionMsg != null) list.add(sessionMsg);
            }
        }
        return list;
    }
}
