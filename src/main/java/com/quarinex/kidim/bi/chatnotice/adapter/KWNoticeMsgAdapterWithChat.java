package com.quarinex.kidim.bi.chatnotice.adapter;

import android.app.Activity;

import com.quarinex.kidim.ui.NoticeMsgAdapter;

/**
 * The notice adapter that notice views get when they are shown as rows of a chat (notice chat,
 * KWIMChatNoticeAdapter) rather than in a notice list; the chat adapter holds the rows.
 */
public class KWNoticeMsgAdapterWithChat extends NoticeMsgAdapter {

    public KWNoticeMsgAdapterWithChat(Activity activity) {
        super(activity);
    }
}
