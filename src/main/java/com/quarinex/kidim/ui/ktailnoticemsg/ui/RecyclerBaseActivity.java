/*
 * Provides a page-numbered list screen: a RecyclerView with pull-to-refresh, an EmptyLayout for
 * loading, error and empty states, and scroll-triggered load-more. mCurrentPage drives it. Refresh
 * and reload reset it to 0, the scroll listener increments it before sendRequestLoadMoreData, and
 * the success and error handlers step it back when a later page fails or comes back empty. A
 * success on page 0 empties the adapter and refills it, while any later page is appended.
 * Subclasses supply the adapter and requests, report through executeOnLoadDataSuccess or
 * executeOnLoadDataError, then call executeOnLoadFinish to set mState back to 0.
 */
package com.quarinex.kidim.ui.ktailnoticemsg.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.ktailnoticemsg.model.BaseBean;
import com.quarinex.kidim.ui.ktailnoticemsg.service.ItemsPositionHelper;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.util.KWImToast;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBaseActivity<T> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected EmptyLayout mErrorLayout;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected RecyclerView mRecyclerView;

    protected KWRecyclerLoadMoreAdapter<T> mAdapter;

    public static final int PAGE_SIZE = 10;
    /**
     * Request gate: 1 for a refresh or full reload, 2 for a load-more, and 0 only after
     * executeOnLoadFinish. The scroll listener starts load-more only at 0.
     */
    public int mState = 0;
    /**
     * Zero-based. The success handler treats 0 as a refresh and clears the list, so it must be
     * reset before any request meant to replace the rows.
     */
    protected int mCurrentPage = 0;
    protected BaseBean mResult;
    protected TitleBar mTitleBar;

    @Override
    public void initView(View v) {
        // The swipe layout is optional and null-checked, but the error layout and recycler view
        // are used directly, so every subclass layout needs both ids.
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mErrorLayout = findViewById(R.id.error_layout);

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.kidim_FF397E);
        }

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestDataWithLoading();
            }
        });

        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setLayoutManager(getLayoutManager());
        // Returning true lets RecyclerView rebind the same ViewHolder when an item changes,
        // instead of animating a swap between two holders.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(itemAnimator);
        mAdapter = getListAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }


    protected void loadTitleBar(int resourceId) {
        // String resource 0 fails the int overload's positive check, so no title text is set.
        loadTitleBar(resourceId, 0);
    }

    protected void loadTitleBar(int resourceId, boolean isNeedBack) {
        initTitleBar(resourceId, isNeedBack);
    }

    protected void loadTitleBar(int resourceId, int stringRes) {
        initTitleBar(resourceId);
        if (mTitleBar != null && stringRes > 0) {
            mTitleBar.setTitleText(stringRes);
        }
    }

    protected void loadTitleBar(int resourceId, String title) {
        initTitleBar(resourceId);
        if (mTitleBar != null) {
            mTitleBar.setTitleText(title);
        }
    }

    private void initTitleBar(int resourceId) {
        // Binds the bar once and routes its back clicks to onBackPressed; later calls only update
        // the title.
        if (mTitleBar == null && resourceId > 0) {
            mTitleBar = (TitleBar) findViewById(resourceId);
            mTitleBar.setOnBackListener(new TitleBar.OnBackListener() {

                @Override
                public void onBackClick() {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Binds the bar without a back listener; isNeedBack is not read.
     */
    private void initTitleBar(int resourceId, boolean isNeedBack) {
        if (mTitleBar == null && resourceId > 0) {
            mTitleBar = (TitleBar) findViewById(resourceId);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // mCurrentPage is still 0 on the first bind, so the first success fills an emptied
        // adapter.
        if (requestDataIfViewCreated()) {
            mErrorLayout.setErrorType(2);
            mState = 0;
            requestData(false);
        } else {
            mErrorLayout.setErrorType(4);
        }
    }


    /**
     * 默认在bindData中加载数据，是否要加载数据
     */
    protected boolean requestDataIfViewCreated() {
        return true;
    }

    protected abstract KWRecyclerLoadMoreAdapter<T> getListAdapter();


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resets to page 0 so the success handler clears old rows. It is skipped while mState is 1 or 2
     * to avoid overlapping a refresh or load-more request.
     */
    @Override
    public void onRefresh() {
        if (mState == 1 || mState == 2) {
            return;
        }
        mRecyclerView.scrollToPosition(0);
        setSwipeRefreshLoadingState();
        mCurrentPage = 0;
        mState = 1;
        requestData(true);
    }


    /**
     * 强制展示loading失败重新加载
     */
    public void requestDataWithLoading() {
        if (mErrorLayout != null) {
            // Unlike onRefresh, only mState 1 blocks this. Resetting the page to 0 makes the next
            // success replace the list.
            if (mState == 1) {
                return;
            }
            mCurrentPage = 0;
            mState = 1;
            mErrorLayout.setErrorType(2);
            requestData(false);
        }
    }

    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Load-more is considered only when the adapter has items and reports needLoadMore,
            // and no request is running.
            if (mAdapter == null || mAdapter.getItemCount() == 0 || !mAdapter.needLoadMore() || mState == 2 || mState == 1) {// 排除上拉或刷新中
                return;
            }
            boolean lastItem = false;
            try {
                int lastPosition = ItemsPositionHelper.getLastVisiblePosition(recyclerView);
                // With a footer, the end is reached when the footer is the last visible child.
                // Otherwise the last visible position must be in the final two slots, 8 or 9 for
                // 10 items, and fewer than 3 items never qualify. Exceptions leave lastItem false.
                if (mAdapter.hasFooterView()) {
                    int c = recyclerView.getChildAdapterPosition(mAdapter.getFooterView());
                    lastItem = c == lastPosition;
                } else {
                    lastItem = mAdapter.getItemCount() - 3 >= 0 && lastPosition > mAdapter.getItemCount() - 3;
                }
            } catch (Exception e) {

            }
            // Adapter state 1 follows a full page and 4 follows a failed one. The page is
            // incremented before the request so sendRequestLoadMoreData runs with the new page
            // number.
            if (mState == 0 && lastItem && (mAdapter.getState() == 1 || mAdapter.getState() == 4)) {
                // 发上拉LoadMore消息
                mCurrentPage++;
                mState = 2;
                sendRequestLoadMoreData();
                mAdapter.setFooterViewLoading();
            }
        }
    };

    protected void requestData(boolean isRefresh) {
        // isRefresh is not forwarded; refresh versus load is told apart only by mCurrentPage.
        sendRequestData();
    }

    protected void sendRequestData() {
    }

    protected void sendRequestLoadMoreData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onTimeRefresh always returns false, so resuming never refreshes.
        if (onTimeRefresh()) {
            onRefresh();
        }
    }


    protected void executeOnLoadDataSuccess(List<T> data) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        // A failed result still has its data applied; its message is only shown as a toast.
        if (mResult != null && !mResult.success()) {
            KWImToast.toast(mContext, mResult.getMessage());
        }

        mErrorLayout.setErrorType(4);
        // Page 0 marks a refresh or first load, so the adapter is emptied before the new page is
        // added. The single notifyDataSetChanged below then reports the result.
        boolean isRefresh = mCurrentPage == 0;  // 是否为刷新
        if (isRefresh) {
            mAdapter.clear(false);
        }
        int oldCount = mAdapter.getDataSize() + mAdapter.getHeaderViewCount();
        int dataCount = data.size();
        mAdapter.addData(data, false);
        // Rolls the counter back so it again names the last page that held rows: if page 3 is
        // empty, it goes back to 2.
        if (data.size() == 0) {
            if (mCurrentPage > 0) {
                mCurrentPage--;
            }
        }
        int state; // 加载状态
        if (mAdapter.getDataSize() == 0) {
            state = 2;
        } else {
            // With page size 10, 10 rows set state 1 so scrolling may fetch more, while 7 or 0
            // rows set state 3, which the scroll listener rejects. An empty adapter gets state 2
            // regardless.
            if (data.size() == 0 || (data.size() < getPageSize())) {
                state = 3;
            } else {
                state = 1;
            }
        }
        mAdapter.setState(state);
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getDataSize() == 0 && needShowEmptyNoData()) {
            mErrorLayout.setErrorType(3);
        }
    }

    protected void executeOnLoadDataError(String error) {
        if (!needShowEmptyNoData()) {
            mErrorLayout.setErrorType(4);
            return;
        }
        // A failure on page 0 puts error type 1 on the layout. A later page undoes its increment
        // and sets adapter state 4, so scrolling retries: failing page 3 takes the counter to 2
        // and the next scroll asks for 3 again.
        if (mCurrentPage == 0) {
            mErrorLayout.setErrorType(1);
        } else {
            mCurrentPage--;
            mErrorLayout.setErrorType(4);
            mAdapter.setState(4);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected boolean needShowEmptyNoData() {
        return true;
    }

    protected void executeOnLoadFinish() {
        // Must follow every success or error. Until mState is back at 0, load-more stays off and
        // onRefresh returns early.
        setSwipeRefreshLoadedState();
        mState = 0;
    }

    protected void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    protected void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager(){
        return new LinearLayoutManager(this);
    }

    private boolean onTimeRefresh() {
        return false;
    }

    protected long getAutoRefreshTime() {
        // 60 * 60 * 12 gives 43200.
        return 60 * 60 * 12L;
    }

    protected boolean needAutoRefresh() {
        return true;
    }


    protected int getPageSize() {
        return PAGE_SIZE;
    }

    protected void onRefreshNetworkSuccess() {

    }

}
