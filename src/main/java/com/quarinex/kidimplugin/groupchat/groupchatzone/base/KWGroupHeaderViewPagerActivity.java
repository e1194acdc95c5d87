package com.quarinex.kidimplugin.groupchat.groupchatzone.base;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.quarinex.kidimplugin.R;

/**
 * The header-and-pages screen with pull to refresh (swipe_refresh_layout): pulling, allowed while the header
 * (appBarLayout) is fully shown, loads the pages again; the pages report back through
 * KWGroupViewPagerFragmentRefreshCallback when they are done.
 */
public abstract class KWGroupHeaderViewPagerActivity extends KWGroupBaseHeaderViewPagerActivity
        implements SwipeRefreshLayout.OnRefreshListener, KWGroupViewPagerFragmentRefreshCallback {

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void initView(View view) {
        super.initView(view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        AppBarLayout appBar = view.findViewById(R.id.appBarLayout);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mSwipeRefreshLayout.setEnabled(verticalOffset == 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshFragment();
    }

    @Override
    public void onRefreshStart() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRefreshFinished() {
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
