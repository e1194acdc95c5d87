/*
 * Base fragment for a pull-to-refresh, paged RecyclerView list whose adapter and network calls
 * come from subclasses. initView wires the swipe layout, error layout and scroll listener, and
 * bindData starts the first load. onRefresh, requestDataWithLoading and the scroll listener reset
 * or advance mCurrentPage and set mState before calling the request hooks. Subclasses report back
 * through executeOnLoadDataSuccess or executeOnLoadDataError, then call executeOnLoadFinish, which
 * returns mState to 0 so later loads are let through.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.util.ItemsPositionHelper;
import com.quarinex.kidim.ui.base.BaseFragment;
import com.quarinex.kidim.ui.ktailnoticemsg.model.BaseBean;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view.IUiRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class KWGroupRecyclerBaseFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        IUiRequest {
    /**
     * Load guard shared by the entry points: 0 idle, 1 a first-page load or refresh running, 2 a
     * load-more running. Load-more starts only at 0, while refresh and reload skip only when it is
     * 1.
     */
    public int mState = 0;

    /**
     * 页码从0开始，加载更多时加1
     */
    protected int mCurrentPage = 0;
    /**
     * Default page size; a page shorter than getPageSize() marks the list as ended in
     * executeOnLoadDataSuccess.
     */
    private final int PAGE_SIZE = 10;


    protected KWRecyclerLoadMoreAdapter<T> mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected EmptyLayout mErrorLayout;

    /**
     * Set by subclasses before executeOnLoadDataSuccess; when present and unsuccessful, its
     * message is toasted while the data is still shown.
     */
    protected BaseBean mResult;

    /**
     * Stays null when the host does not implement the callback, so every use is null-checked.
     */
    private KWGroupViewPagerFragmentRefreshCallback mParent;

    @Override
    public void initView(View root) {
        if (mContext instanceof KWGroupViewPagerFragmentRefreshCallback) {//宿主实现了刷新回调时通知其刷新状态
            mParent = (KWGroupViewPagerFragmentRefreshCallback) mContext;
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        mErrorLayout = (EmptyLayout) root.findViewById(R.id.error_layout);

        // The swipe layout is optional, but the error layout and recycler view are used without
        // null checks and must exist in the layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.main_red);
        }
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestDataWithLoading();
            }
        });
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setLayoutManager(getLayoutManager());
        // Returning true lets the animator rebind the existing holder on item updates rather than
        // cross-fading a second copy.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator(){
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(animator);
        mAdapter = getListAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        boolean requestDataIfViewCreated = requestDataIfViewCreated();
        // Default true shows loading (type 2) and fetches page 0 now; overriding it to false shows
        // type 4 and leaves the first load to a later refresh.
        if (requestDataIfViewCreated) {
            mErrorLayout.setErrorType(2);
            mState = 0;
            requestData(false);
        } else {
            mErrorLayout.setErrorType(4);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    protected abstract KWRecyclerLoadMoreAdapter<T> getListAdapter();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Ignored while a first-page load runs; otherwise scrolls to the top, shows the spinner
        // and restarts from page 0.
        if (mState == 1) {
            return;
        }

        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            setSwipeRefreshLoadingState();
            mCurrentPage = 0;
            mState = 1;
            requestData(true);
        }
    }

    @Override
    public void requestDataWithLoading() {
        // Used by the error layout click; like onRefresh it restarts at page 0, but it shows the
        // full loading view (type 2) instead of the swipe spinner.
        if (mErrorLayout != null) {
            if (mState == 1) {
                return;
            }
            mCurrentPage = 0;
            mState = 1;
            mErrorLayout.setErrorType(2);
            requestData(false);
        }
    }

    @Override
    public void sendRequestData() {

    }

    /**
     * 请求数据
     */
    @Override
    public void requestData(boolean autoRefresh) {
        // The flag is not forwarded; the request itself lives in a sendRequestData override, which
        // is empty here.
        sendRequestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onTimeRefresh returns false here, so resuming does not trigger a refresh.
        if (onTimeRefresh()) {
            onRefresh();
        }
    }

    protected boolean requestDataIfViewCreated() {
        return true;
    }

    protected long getAutoRefreshTime() {
        // 12 × 60 × 60 = 43200.
        return 12L * 60L * 60L;
    }

    /**
     * Merges a loaded page: page 0 replaces the adapter contents and later pages append; null data
     * counts as an empty page.
     */
    protected void executeOnLoadDataSuccess(List<T> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (mResult != null && !mResult.success()) {
            KWImToast.toast(mContext, mResult.getMessage());
        }
        mErrorLayout.setErrorType(4);
        if (mCurrentPage == 0) {
            mAdapter.clear(false);
        }
        int preSize = mAdapter.getDataSize() + mAdapter.getHeaderViewCount();
        int addSize = data.size();
        mAdapter.addData(data, false);
        // An empty later page undoes the increment made by the scroll listener, so the next
        // load-more asks for the same page again.
        if (data.size() == 0) {
            if (mCurrentPage > 0) {
                mCurrentPage--;
            }
        }
        // Footer state is 2 when nothing is loaded, 3 when the page is short and 1 when it is
        // full. With page size 10, a second page of 7 items gives 3 and stops further loading; 10
        // items gives 1, so reaching the bottom loads the next page.
        if (mAdapter.needLoadMore()) {
            int state;
            if (mAdapter.getDataSize() == 0) {
                state = 2;
            } else {
                if (data.size() < getPageSize()) {
                    state = 3;
                } else {
                    state = 1;
                }
            }
            mAdapter.setState(state);
        }
        mAdapter.notifyDataSetChanged();
        // After the notify, an empty list switches the error layout to type 3 unless
        // needShowEmptyNoData opts out.
        if (mAdapter.getDataSize() == 0 && needShowEmptyNoData()) {
            mErrorLayout.setErrorType(3);
        }
    }

    @Override
    public boolean isDataEmpty() {
        return mAdapter != null && mAdapter.getDataSize() == 0;
    }

    /**
     * A failed page 0 shows type 1 in the error layout; a failed load-more instead steps
     * mCurrentPage back and sets footer state 4, which the scroll listener accepts for a retry.
     */
    protected void executeOnLoadDataError(String error) {
        // When the empty view is suppressed, the error layout is just hidden with type 4.
        if (!needShowEmptyNoData()) {
            mErrorLayout.setErrorType(4);
            return;
        }

        if (mCurrentPage == 0) {
            mErrorLayout.setErrorType(1);
        } else {
            mCurrentPage--;
            mErrorLayout.setErrorType(4);
            mAdapter.setState(4);
            mAdapter.notifyDataSetChanged();
        }

    }

    protected void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        // Without this reset the matching guards keep rejecting new loads.
        mState = 0;

    }

    protected void onRefreshNetworkSuccess() {
    }

    protected void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        if (mParent != null) {
            mParent.onRefreshStart();
        }

    }

    protected void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mParent != null) {
            mParent.onRefreshFinished();
        }

    }

    /**
     * Load-more trigger, run on scroll state changes; it acts only when the adapter has items,
     * wants load-more and no load is running.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (mAdapter == null || mAdapter.getItemCount() == 0) {
                return;
            }
            if (!mAdapter.needLoadMore()) {
                return;
            }
            if (mState == 2) {
                return;
            }
            if (mState == 1) {
                return;
            }

            boolean isScrollToBottom = false;
            try {
                int lastVisibleItemPosition = ItemsPositionHelper.getLastVisiblePosition(recyclerView);
                // With a footer, bottom means the footer is the last visible item. Without one, it
                // means one of the last two positions is visible: itemCount 20 needs position 18
                // or 19, and fewer than 3 items never triggers.
                if (mAdapter.hasFooterView()) {
                    if (recyclerView.getChildAdapterPosition(mAdapter.getFooterView()) == lastVisibleItemPosition) {
                        isScrollToBottom = true;
                    }
                } else {
                    if (mAdapter.getItemCount() - 3 >= 0 && lastVisibleItemPosition > mAdapter.getItemCount() - 3) {
                        isScrollToBottom = true;
                    }
                }
            } catch (Exception e) {

            }
            // State 4 follows a failed load-more, so reaching the bottom retries it; mState 2
            // blocks repeats until executeOnLoadFinish.
            if (mState == 0 && isScrollToBottom && (mAdapter.getState() == 1 || mAdapter.getState() == 4)) {
                mCurrentPage++;
                mState = 2;
                sendRequestLoadMoreData();
                mAdapter.setFooterViewLoading();
            }
        }

    };

    /**
     * Empty hook for subclasses, called after mCurrentPage has been advanced.
     */
    protected void sendRequestLoadMoreData() {

    }

    protected int getPageSize() {
        return PAGE_SIZE;
    }

    private boolean onTimeRefresh() {
        return false;
    }

    protected boolean needAutoRefresh() {
        return true;
    }

    /**
     * Returning false suppresses both the empty view and the error view.
     */
    protected boolean needShowEmptyNoData() {
        return true;
    }
}
