package com.quarinex.kidim.bi.kfb.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quarinex.kidim.ui.IChatViewCallback;

/**
 * The messages of a finished customer chat, browsed and searched (KfChatHistoryActivity): shown as the desk's chat
 * shows them (KfChatAdapter).
 */
public class KfChatHistoryAdapter extends KfChatAdapter {

    public KfChatHistoryAdapter(Activity activity, ViewGroup conversionRoot, AbsListView listView, IChatViewCallback chatViewCallback) {
        super(activity, conversionRoot, listView, chatViewCallback);
    }
}
