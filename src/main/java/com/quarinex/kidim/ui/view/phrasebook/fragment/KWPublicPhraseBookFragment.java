/*
 * Fragment showing the shared phrases for the scene type passed in its arguments, through
 * KWPublicPhraseBookAdapter. onViewCreated reads the scene type, attaches and loads the adapter,
 * and sets the selection listener. Choosing a phrase records statistics, posts
 * KWSelectPhraseBookEvent with the text and finishes the host activity. kwSetPhraseBookLayout then
 * shows either the list or the empty panel. Unlike the individual screen, it never reloads after
 * creation and does not register for events.
 */
package com.quarinex.kidim.ui.view.phrasebook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.ui.event.KWSelectPhraseBookEvent;
import com.quarinex.kidim.ui.view.phrasebook.adapter.KWPublicPhraseBookAdapter;

/**
 * 公共常用语
 */

public class KWPublicPhraseBookFragment extends KidBaseFragment {

    private LinearLayout llEmptyPhraseBooks;
    private RecyclerView rvPhraseBooks;

    //adapter
    private KWPublicPhraseBookAdapter kwPublicPhraseBookAdapter;

    //sence type
    private String mSenceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kidim_fragment_phrasebook_public, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null or this throws. A missing key gives null, which is
        // passed unchanged to kwLoadPublicPhraseBooks.
        mSenceType = getArguments().getString("im_sence_type");

        llEmptyPhraseBooks = view.findViewById(R.id.ll_kidim_empty_phrasebook_public);
        rvPhraseBooks = view.findViewById(R.id.rv_kidim_phrasebook_public);
        rvPhraseBooks.setLayoutManager(new LinearLayoutManager(getActivity()));
        kwPublicPhraseBookAdapter = new KWPublicPhraseBookAdapter();
        // The adapter is attached before loading so notifyDataSetChanged redraws the visible list.
        rvPhraseBooks.setAdapter(kwPublicPhraseBookAdapter);
        //加载常用语
        kwPublicPhraseBookAdapter.kwLoadPublicPhraseBooks(mSenceType);
        //设置adapter选中事件
        kwPublicPhraseBookAdapter.setIkwPublicPhraseBookSelectedListener(new KWPublicPhraseBookAdapter.IKWPublicPhraseBookSelectedListener() {
            @Override
            public void kwOnItemSelect(String publicPhraseBook) {
                KWIMStatisTracker.kwimClick("1589968191581", "1589969022604", null);
                // "1" here versus "0" in the individual fragment is the only difference between
                // the two selection reports.
                KWIMStatistics.kwTrackPageOnClick("200073", "1");
                // Posts the chosen text, which is null if the list was empty when tapped.
                Events.post(new KWSelectPhraseBookEvent(900, publicPhraseBook));
                // Finishing the activity ends the picker after the selection event is out.
                getActivity().finish();
            }
        });
        //设置列表布局
        kwSetPhraseBookLayout();
    }

    //设置常用语列表的布局控制
    private void kwSetPhraseBookLayout() {
        // Guards against running before onViewCreated has set the adapter and views.
        if (kwPublicPhraseBookAdapter == null
                || llEmptyPhraseBooks == null
                || rvPhraseBooks == null) {
            return;
        }
        // With no phrases for this scene type the empty panel replaces the list; otherwise the
        // list shows.
        if (!kwPublicPhraseBookAdapter.kwHasPhraseBook()) {
            llEmptyPhraseBooks.setVisibility(View.VISIBLE);
            rvPhraseBooks.setVisibility(View.GONE);
        } else {
            llEmptyPhraseBooks.setVisibility(View.GONE);
            rvPhraseBooks.setVisibility(View.VISIBLE);
        }
    }
}
