package com.quarinex.kidim.base.basechat;

import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Keeps the chat list where the user is while older messages are put above: the list's automatic
 * scrolling to the bottom is switched off for that layout pass and back on afterwards.
 */
public class KWIMBaseChatWiget {
    static final long RESTORE_DELAY_MILLIS = 300;

    private final Handler mHandler;
    private final ListView mListView;
    private final Runnable mRestore = new Runnable() {
        @Override
        public void run() {
            mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        }
    };

    public KWIMBaseChatWiget(Handler handler, ListView listView) {
        this.mHandler = handler;
        this.mListView = listView;
    }

    public void kwSetTranscriptModeDisable() {
        if (mListView == null) {
            return;
        }
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        if (mHandler != null) {
            mHandler.removeCallbacks(mRestore);
            mHandler.postDelayed(mRestore, RESTORE_DELAY_MILLIS);
        }
    }
}
