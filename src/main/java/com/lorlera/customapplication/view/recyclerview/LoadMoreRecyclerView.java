/*
 * Extends RecyclerView with a scroll-driven "load more" trigger and an optional header and footer
 * row. setAdapter wraps the caller's adapter in WrapperAdapter, which adds a header at position 0
 * and a footer after the last item. A data observer forwards the inner adapter's change
 * notifications with positions shifted past the header. On each downward scroll near the end, the
 * scroll listener sets the loading flag, updates the footer through the state listener and calls
 * onLoadMore. The caller must then call onLoadComplete, which picks the footer state from
 * hasMoreData and clears the flag so the next load can fire.
 */
package com.lorlera.customapplication.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorlera.customapplication.R;

public class LoadMoreRecyclerView extends RecyclerView {

    private View mHeaderView;
    private View mFooterView;
    private WrapperAdapter mWrapperAdapter;
    private  OnLoadingMoreListener onLoadingMoreListener;
    /**
     * Default footer updater: it looks up the tips text and four decoration views inside the
     * footer by id, so it only works with footers built from a layout holding those ids; a null
     * footer is ignored. Replacing it through setOnLoadMoreStateListener drops this behaviour, and
     * setting null turns these callbacks off because every caller checks for null.
     */
    private OnLoadMoreStateListener onLoadMoreStateListener= new OnLoadMoreStateListener() {
        @Override
        public void onLoading(View footerView) {
            if(footerView==null){
                return;
            }
            TextView mText = (TextView) footerView.findViewById(R.id.tv_tips);
            View leftLine = footerView.findViewById(R.id.left_line);
            View leftDot = footerView.findViewById(R.id.left_dot);
            View rightLine = footerView.findViewById(R.id.right_line);
            View rightDot = footerView.findViewById(R.id.right_dot);
            mText .setText(getContext().getText(R.string.loading_more));
            // While loading only the text shows; the lines and dots are made INVISIBLE rather than
            // GONE, so they keep their space until onNoMore shows them again.
            leftLine.setVisibility(View.INVISIBLE);
            leftDot.setVisibility(View.INVISIBLE);
            rightLine.setVisibility(View.INVISIBLE);
            rightDot.setVisibility(View.INVISIBLE);
        }

        // Nothing is changed here on completion; onLoadComplete still sets the footer state
        // through setFooterViewState after calling this.
        @Override
        public void onLoadComplete(View footerView,final boolean isSuccess) {

        }

        @Override
        public void onNoMore(View footerView) {
            if(footerView==null){
                return;
            }
            TextView mText = (TextView) footerView.findViewById(R.id.tv_tips);
            View leftLine = footerView.findViewById(R.id.left_line);
            View leftDot = footerView.findViewById(R.id.left_dot);
            View rightLine = footerView.findViewById(R.id.right_line);
            View rightDot = footerView.findViewById(R.id.right_dot);
            mText.setText(getContext().getText(R.string.ren_dan_no_more_data));
            leftLine.setVisibility(View.VISIBLE);
            leftDot.setVisibility(View.VISIBLE);
            rightLine.setVisibility(View.VISIBLE);
            rightDot.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Set by the scroll listener and cleared only by onLoadComplete or reset, so onLoadMore is not
     * called again until one of those runs.
     */
    private boolean isLoading=false;
    /**
     * When false, the scroll listener never starts a load and setFooterViewState leaves the footer
     * untouched.
     */
    private boolean isEnable=true;
    /**
     * The caller must set this to false before onLoadComplete(true) for the footer to show the
     * no-more state; reset sets it back to true.
     */
    private boolean hasMoreData=true;
    private int previousTotal = 0;
    private AttributeSet attrs;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        addOnScrollListener(onScrollListener);
    }


    public LoadMoreRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.attrs = attrs;
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detach from the previous inner adapter first, otherwise its changes would keep being
        // forwarded to a wrapper that is no longer shown.
        if (null != mWrapperAdapter) {
            mWrapperAdapter.mInternalAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        // The wrapper captures the current header and footer views, so setHeaderView or
        // setFooterView called later only take effect on the next setAdapter.
        mWrapperAdapter = new WrapperAdapter(mHeaderView, mFooterView,  adapter);
        super.setAdapter(mWrapperAdapter);
        // Registered on the inner adapter, not the wrapper, so the caller can notify its own
        // adapter using its own positions.
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener onLoadingMoreListener) {
        this.onLoadingMoreListener = onLoadingMoreListener;
    }

    public void setOnLoadMoreStateListener(OnLoadMoreStateListener loadMoreStateListener) {
        this.onLoadMoreStateListener = loadMoreStateListener;
    }


    /**
     * Drives the load trigger; init registers it from every constructor.
     */
    OnScrollListener onScrollListener=new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // No load can start until both a load listener and an adapter are set.
            if (onLoadingMoreListener == null ||mWrapperAdapter==null) {
                return;
            }

            int lastVisibleItemPosition = getLastVisiblePosition();
            int itemCount = recyclerView.getLayoutManager().getItemCount();

            // Near-end test in wrapper positions. With no footer it fires two rows early: 20 items
            // and last visible position 17 give 20 <= 18 + 2, so it loads. With a footer it fires
            // only once the footer row is visible: 21 rows (20 plus footer) need last visible
            // position 20.
            if (itemCount <= (lastVisibleItemPosition + 1) + (mFooterView == null ? 2 : 0)) {
                // Only a downward scroll (positive dy) starts a load, so reaching the end while
                // scrolling up or on a zero-delta pass does not.
                if (dy <= 0) {
                    return;
                }
                if (!isLoadingMore() && isEnable && isHasMoreData()) {
                    // Set before the callbacks so a scroll event arriving during onLoadMore cannot
                    // start a second load.
                    isLoading = true;

                    if(onLoadMoreStateListener!=null){
                        onLoadMoreStateListener.onLoading(mFooterView);
                    }
                    //加载更多
                    onLoadingMoreListener.onLoadMore();
                }
            }
        }
    };

    /**
     * Forwards changes of the inner adapter to the wrapper, adding getHeadersCount so inner
     * position 0 maps to wrapper position 1 when a header exists. Example: inserting 5 items at
     * inner position 10 is reported as an insert at wrapper position 11.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            mWrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapperAdapter.notifyItemRangeInserted(positionStart + mWrapperAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapperAdapter.notifyItemRangeChanged(positionStart + mWrapperAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapperAdapter.notifyItemRangeChanged(positionStart + mWrapperAdapter.getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapperAdapter.notifyItemRangeRemoved(positionStart + mWrapperAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapperAdapter.notifyItemMoved(fromPosition + mWrapperAdapter.getHeadersCount(), toPosition);
        }
    };

    /**
     * restore initial state
     */
    public void reset() {
        // Puts the loader back to its first-page state, for example before a refresh, so the next
        // scroll to the end can trigger onLoadMore again.
        setHasMoreData(true);
        isLoading = false;
        previousTotal = 0;
        setFooterViewState(LoadingMoreFooter.STATE_LAODING);
    }

    /**
     * Must be called by the owner after each onLoadMore, whether it succeeded or not. A success
     * with hasMoreData true and any failure both leave the footer in the loading state so
     * scrolling can retry; a success with hasMoreData false shows the no-more state. isLoading is
     * cleared last in every branch.
     */
    public void onLoadComplete(boolean isSuccess) {
         if(isSuccess){
            if(isHasMoreData()){
                if(onLoadMoreStateListener!=null){
                    onLoadMoreStateListener.onLoadComplete(mFooterView, isSuccess);
                }
                setFooterViewState(LoadingMoreFooter.STATE_LAODING);
            }else{
                if(onLoadMoreStateListener!=null){
                    onLoadMoreStateListener.onNoMore(mFooterView);
                }
                setFooterViewState(LoadingMoreFooter.STATE_NOMORE);
            }
        }else{
            if(onLoadMoreStateListener!=null){
                onLoadMoreStateListener.onLoadComplete(mFooterView, isSuccess);
            }
            setFooterViewState(LoadingMoreFooter.STATE_LAODING);
        }
        isLoading = false;
    }

    private void setFooterViewState(int state) {


        // Only a LoadingMoreFooter has setState, so any other footer view is left to the state
        // listener; while loading more is disabled nothing happens at all.
        if (isEnable && mFooterView != null && mFooterView instanceof LoadingMoreFooter) {

            final LoadingMoreFooter loadingMoreFooter = (LoadingMoreFooter) mFooterView;
            loadingMoreFooter.setState(state);
            // The footer view's own state is set even without an adapter; only the row insert or
            // refresh needs the wrapper.
            if (mWrapperAdapter == null) return;

            switch (state) {
                case LoadingMoreFooter.STATE_LAODING:
                    // Loading and complete both make sure the footer row exists; addFooterItem
                    // notifies the insert only the first time.
                    mWrapperAdapter.addFooterItem();
                    break;
                case LoadingMoreFooter.STATE_COMPLETE:
                    mWrapperAdapter.addFooterItem();
                    break;
                case LoadingMoreFooter.STATE_NOMORE:
                    // For no-more the footer row is marked present and refreshed instead of
                    // inserted.
                    mWrapperAdapter.changeFooterItem();
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public boolean isLoadingMore() {
        return isLoading;
    }

    public void setEnableLoadingMore(boolean enable) {
        isEnable = enable;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public interface OnLoadMoreStateListener{
        /**
         * do what you want when loading data
         */
        void onLoading(View footer);

        /**
         * called when finished loading data
         */
        void onLoadComplete( View footer, boolean isSuccess);

        /**
         * called when no more data to load
         */
        void onNoMore(View footer);
    }

    /**
     * callback called when loading more data
     */
    public interface OnLoadingMoreListener {
        void onLoadMore();
    }

    /**
     * Adapter that puts at most one header before and one footer after the inner adapter's rows
     * and maps wrapper positions back to inner positions. These extra rows exist only while the
     * inner adapter has items.
     */
    public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Reserved view types for the extra rows; the inner adapter must not return these values,
         * or its rows would be treated as header or footer.
         */
        public static final int TYPE_FOOTER = 0xfffff667;
        public static final int TYPE_HEADER = 0xfffff668;

        private RecyclerView.Adapter mInternalAdapter;
        private View headerView;
        private View footerView;
        /**
         * Whether the footer row is counted; it starts false, so the footer appears only after
         * setFooterViewState adds it.
         */
        private boolean isAddFooter;

        public WrapperAdapter(View headerView, View footerView, Adapter internalAdapter) {
            mInternalAdapter = internalAdapter;
            this.headerView = headerView;
            this.footerView = footerView;
        }

        @Override
        public int getItemViewType(int position) {
            boolean isHeaderExist = headerView != null;
            // With a header, wrapper position 0 is the header and every other position is shifted
            // back by one.
            if (isHeaderExist && position < (isHeaderExist ? 1 : 0)) {
                return TYPE_HEADER;
            }

            int adjPosition = position - (isHeaderExist ? 1 : 0);
            int totalCount = mInternalAdapter.getItemCount();
            // Any position past the inner items is the footer, but an empty inner adapter never
            // yields the footer type.
            if (adjPosition >= totalCount && totalCount != 0) {
                return TYPE_FOOTER;
            }

            return mInternalAdapter.getItemViewType(adjPosition);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

            if (type == TYPE_HEADER) {
                return new InternalViewHolder(headerView);
            }
            if (type == TYPE_FOOTER) {
                // The footer row is inflated fresh here, and the outer mFooterView is replaced
                // with it so the state listener and setFooterViewState act on the view actually
                // shown; inside the wrapper, footerView is only checked for null.
                mFooterView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ren_dan_recycler_view_footer, viewGroup, false);
                return new InternalViewHolder(mFooterView);
            }
            return mInternalAdapter.onCreateViewHolder(viewGroup, type);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            boolean isHeaderExist = headerView == null ? false : true;

            int viewType = getItemViewType(position);
            // Header and footer carry no data; under StaggeredGridLayoutManager they are stretched
            // across all spans.
            if (viewType == TYPE_FOOTER || viewType == TYPE_HEADER) {
                ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
                if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams flp = (StaggeredGridLayoutManager.LayoutParams) lp;
                    flp.setFullSpan(true);
                }
                return;
            }
            // Inner items bind with the header offset removed, so wrapper position 1 is inner
            // position 0 when a header exists.
            mInternalAdapter.onBindViewHolder(viewHolder, position - (isHeaderExist ? 1 : 0));

        }

        @Override
        public int getItemCount() {
            int count = mInternalAdapter.getItemCount();
            // An empty inner adapter shows nothing, not even the header or footer.
            if (count == 0) {
                return count;
            }
            boolean isHeaderExist = headerView == null ? false : true;
            if (isHeaderExist) {
                count += 1;
            }
            // Example: 10 inner items with a header and an added footer give 12 rows.
            if (footerView != null && isAddFooter) {
                count += 1;
            }
            return count;
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }


        public void addFooterItem() {
            if (footerView == null) {
                return;
            }
            // The insert is notified only on the first call and only when the inner adapter has
            // items, since getItemCount leaves the footer out otherwise. Example: 10 inner items
            // with a header give 12 rows once the flag is set, so position 11 is inserted.
            boolean wasAdded = isAddFooter;
            isAddFooter = true;
            // The count already includes the footer, so the footer row is the last position.
            if (!wasAdded && mInternalAdapter.getItemCount() != 0) {
                notifyItemInserted(getItemCount() - 1);
            }

        }

        public void removeFooterItem() {
            if (footerView == null) {
                return;
            }
            // Clearing the flag first makes getItemCount equal the footer's old position: 12 rows
            // become 11, and position 11 is reported removed.
            if (isAddFooter) {
                isAddFooter = false;
                notifyItemRemoved(getItemCount());
            }
        }

        public void changeFooterItem() {
            if (footerView == null) {
                return;
            }
            // Unlike addFooterItem, this sets the flag without an insert notification and reports
            // a change instead.
            isAddFooter = true;
            notifyItemChanged(getItemCount());
        }

        /**
         * Header and footer counts are 0 or 1 depending only on whether a view was passed in, not
         * on whether the footer row has been added.
         */
        public int getHeadersCount() {
            return headerView == null ? 0 : 1;
        }

        public int getFootersCount() {
            return footerView == null ? 0 : 1;
        }

        public class InternalViewHolder extends RecyclerView.ViewHolder {
            public InternalViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Sets a new layout manager and scrolls back to the first visible position.
     *
     * @param layoutManager LinearLayoutManager or GridLayoutManager or StaggeredGridLayoutManager
     */
    public void switchLayoutManager(LayoutManager layoutManager) {
        // The position is read from the old layout manager before the swap, then applied to the
        // new one.
        int firstVisiblePosition = getFirstVisiblePosition();
        setLayoutManager(layoutManager);
        getLayoutManager().scrollToPosition(firstVisiblePosition);
    }

    /**
     * For staggered grids the smallest per-span first visible position is taken, so the earliest
     * visible item is kept; other layout manager types give 0.
     */
    private int getFirstVisiblePosition() {
        int position = 0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            position = getMinPositions(lastPositions);
        }
        return position;
    }

    private int getMinPositions(int[] positions) {
        int size = positions.length;
        // Starts at MAX_VALUE so any real position replaces it.
        int minPosition = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            minPosition = Math.min(minPosition, positions[i]);
        }
        return minPosition;
    }

    /**
     * Used by the scroll trigger; staggered grids report the largest per-span last position, and
     * an unrecognised layout manager is treated as showing every item.
     */
    private int getLastVisiblePosition() {
        int position=0;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            position = getMaxPosition(lastPositions);
        }else{
            position=getLayoutManager().getItemCount()-1;
        }
        return position;
    }

    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        // Starts at MIN_VALUE so the first span's value always replaces it.
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }
}
