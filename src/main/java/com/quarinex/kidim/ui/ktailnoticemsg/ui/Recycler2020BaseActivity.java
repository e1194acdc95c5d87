/*
 * Provides a base list screen that pairs a RecyclerView with pull-to-refresh, an EmptyLayout for
 * loading, error and empty states, and scroll-triggered load-more. Subclasses supply the adapter
 * and the request hooks sendRequestData and sendRequestLoadMoreData. Responses must come back
 * through executeOnLoadDataSuccess or executeOnLoadDataError, followed by executeOnLoadFinish. The
 * shared field mState gates requests: 0 is idle, 1 marks a refresh or full reload, and 2 marks a
 * load-more. A refresh inserts its page at the top of the current list and a load-more appends, so
 * no rows are ever cleared here.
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

public abstract class Recycler2020BaseActivity<T> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected EmptyLayout mErrorLayout;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected RecyclerView mRecyclerView;

    protected KWRecyclerLoadMoreAdapter<T> mAdapter;

    public static final int PAGE_SIZE = 10;
    /**
     * Request gate shared by every entry point. onRefresh and requestDataWithLoading set it to 1
     * and the scroll listener sets it to 2. Only executeOnLoadFinish returns it to 0.
     */
    public int mState = 0;
    protected BaseBean mResult;
    protected TitleBar mTitleBar;
    /**
     * Read only by executeOnLoadDataError. While both are null, a failure takes over the screen
     * with the error layout. Once either holds a value, the list is kept and the adapter is marked
     * for a retry.
     */
    protected Long midId, maxId;

    @Override
    public void initView(View v) {
        // The swipe layout is optional and null-checked below, but the error layout and recycler
        // view are dereferenced directly, so every subclass layout must contain those two ids.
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
        // Returning true makes RecyclerView reuse the same ViewHolder when an item changes, so
        // updated rows are rebound in place rather than animated as a swap between two holders.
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
        // Passes string resource 0, which the int overload treats as no title, so only the bar and
        // its back listener are set up.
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
        // The null check binds the bar once, so later loadTitleBar calls only change the title
        // text; back clicks are routed to onBackPressed.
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
     * Binds the bar without attaching a back listener; isNeedBack is not read.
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
        // A first load puts error type 2 on the layout and requests with isRefresh false. When the
        // hook returns false, the layout gets type 4 and nothing is requested.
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

    @Override
    public void onRefresh() {
        // Only an active refresh or full reload blocks this. The list scrolls to position 0 so the
        // rows a refresh inserts at index 0 are in view.
        if (mState == 1) {
            return;
        }
        mRecyclerView.scrollToPosition(0);
        setSwipeRefreshLoadingState();
        mState = 1;
        requestData(true);
    }


    /**
     * 强制展示loading失败重新加载
     */
    public void requestDataWithLoading() {
        // Does nothing before initView has found the error layout, or while mState is 1. It passes
        // isRefresh false, though requestData here does not read that flag.
        if (mErrorLayout != null) {
            if (mState == 1) {
                return;
            }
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
            // and no refresh or load-more is running.
            if (mAdapter == null || mAdapter.getItemCount() == 0 || !mAdapter.needLoadMore() || mState == 2 || mState == 1) {// 排除上拉或刷新中
                return;
            }
            boolean lastItem = false;
            try {
                int lastPosition = ItemsPositionHelper.getLastVisiblePosition(recyclerView);
                // With a footer, the end counts as reached when the footer itself is the last
                // visible child. Without one, the last visible position must fall in the final two
                // slots: with 10 items it must exceed 7, so 8 or 9. Lists of fewer than 3 items
                // never qualify, and any exception leaves lastItem false.
                if (mAdapter.hasFooterView()) {
                    int c = recyclerView.getChildAdapterPosition(mAdapter.getFooterView());
                    lastItem = c == lastPosition;
                } else {
                    lastItem = mAdapter.getItemCount() - 3 >= 0 && lastPosition > mAdapter.getItemCount() - 3;
                }
            } catch (Exception e) {

            }
            // Adapter state 1 follows a full page and state 4 follows a failed load-more, so
            // reaching the end either fetches more or retries. Setting mState to 2 first stops
            // further scroll events from sending a second request.
            if (mState == 0 && lastItem && (mAdapter.getState() == 1 || mAdapter.getState() == 4)) {
                // 发上拉LoadMore消息
                mState = 2;
                sendRequestLoadMoreData();
                mAdapter.setFooterViewLoading();
            }
        }
    };

    /**
     * isRefresh is not forwarded, because sendRequestData takes no arguments.
     */
    protected void requestData(boolean isRefresh) {
        sendRequestData();
    }

    protected void sendRequestData() {
    }

    protected void sendRequestLoadMoreData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onTimeRefresh always returns false, so resuming never triggers onRefresh.
        if (onTimeRefresh()) {
            onRefresh();
        }
    }


    /**
     * A refresh prepends the new page at index 0, while load-more appends it. A null list counts
     * as empty. The outcome sets adapter state: 2 when nothing is shown, the previous state when a
     * refresh prepends to existing data, 3 when the page is short so no more are fetched, and 1
     * otherwise.
     */
    protected void executeOnLoadDataSuccess(List<T> data, boolean isRefresh) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        // An unsuccessful result does not stop the data from being applied; its message is only
        // shown as a toast.
        if (mResult != null && !mResult.success()) {
            KWImToast.toast(mContext, mResult.getMessage());
        }

        mErrorLayout.setErrorType(4);
        // Sampled before adding, so the refresh branch can tell whether rows existed beforehand.
        // Header views are counted on both sides of that comparison.
        int oldCount = mAdapter.getDataSize() + mAdapter.getHeaderViewCount();

        int dataCount = data.size();
        if (isRefresh) {
            mAdapter.addData(0, data, false);
        } else {
            mAdapter.addData(data, false);
        }
        int state; // 加载状态
        if (mAdapter.getDataSize() == 0) {
            state = 2;
        } else if (isRefresh && oldCount > mAdapter.getHeaderViewCount()) {
            // A refresh only prepends newer items, so the paging state for older items is kept.
            state = mAdapter.getState();
        } else {
            // With page size 10, a page of 10 sets state 1 so scrolling can fetch more. A page of
            // 4 or 0 sets state 3, which the scroll listener does not accept.
            if (data.size() == 0 || (data.size() < getPageSize())) {
                state = 3;
            } else {
                state = 1;
            }
        }
        mAdapter.setState(state);
        mAdapter.notifyDataSetChanged();
        // The layout switches from type 4 to type 3 only when the list is still empty and
        // needShowEmptyNoData holds.
        if (mAdapter.getDataSize() == 0 && needShowEmptyNoData()) {
            mErrorLayout.setErrorType(3);
        }
    }

    protected void executeOnLoadDataError(String error) {
        // When needShowEmptyNoData returns false, a failure only sets the layout to type 4 and
        // leaves the adapter state unchanged.
        if(!needShowEmptyNoData()){
            mErrorLayout.setErrorType(4);
        } else if(midId == null && maxId == null) {
            mErrorLayout.setErrorType(1);
        } else {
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
        // onRefresh may return early.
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
