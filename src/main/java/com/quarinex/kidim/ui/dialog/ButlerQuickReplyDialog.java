/*
 * Shows a list of reply strings in a bottom sheet-like dialog with no title. getInstance stores
 * the strings in the fragment arguments and the listener in a plain field. onCreateView rebuilds
 * the list from the arguments, and a tap reports the text and row and dismisses. onStart places
 * the window at the bottom, full width, or closes at once if the listener is gone.
 */
package com.quarinex.kidim.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The butler's quick replies, one a row, at the bottom of the screen: a tap hands the reply and
 * its row to the listener and closes the list.
 */
public class ButlerQuickReplyDialog extends DialogFragment {

    public interface OnQuickReplyListener {
        void onClickReply(String content, int position);
    }

    private static final String ARG_REPLIES = "replies";

    private OnQuickReplyListener mListener;

    /**
     * The strings go into the argument bundle so they come back when the fragment is re-created;
     * the listener is only held in a field and does not. replies must not be null, since the copy
     * is built from it.
     */
    public static ButlerQuickReplyDialog getInstance(List<String> replies, OnQuickReplyListener listener) {
        ButlerQuickReplyDialog dialog = new ButlerQuickReplyDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_REPLIES, new ArrayList<>(replies));
        dialog.setArguments(args);
        dialog.mListener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is dropped so the window holds just the list.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With no arguments the list is simply empty and no row can be tapped.
        final ArrayList<String> replies = getArguments() == null ? new ArrayList<String>()
                : getArguments().getStringArrayList(ARG_REPLIES);
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, replies));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // position indexes the same list the adapter shows, so replies.get(position)
                    // is the tapped text; with no listener the tap only closes the list.
                    mListener.onClickReply(replies.get(position), position);
                }
                // The allowing-state-loss form still closes the dialog when the host has already
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener does not survive a re-creation: such a list closes.
        if (mListener == null) {
            dismissAllowingStateLoss();
            return;
        }
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The window sits at the bottom, spans the full width and is as tall as its rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
