package com.quarinex.kidim.db.comm;

import android.content.Context;

import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.FinalDBOpenHelper;

/**
 * Lets go of the IM database when the user changes: the open helper is closed and dropped, so the
 * next access opens the database afresh for the next user.
 */
public class KWDBOpenHelper {

    public static synchronized void clear() {
        Context context = ChatManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        FinalDBOpenHelper.getInstance(context).clear();
    }
}
