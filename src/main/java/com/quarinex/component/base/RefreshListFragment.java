/*
 * Shows a paged, pull-to-refresh list built in code: a FrameLayout holds a SwipeRefreshLayout with
 * a RecyclerView, an empty-view container and a centred loading view. Once the view exists, the
 * subclass supplies the adapter and service, and onRefresh loads the first page. Each load sets
 * the loading flag and asks the service. The callback replaces the items for the first page or
 * appends them for later pages, then records the next page and whether more exist. loadDone clears
 * the flags and shows the empty view for an empty list. A scroll listener requests the next page
 * when the last row is visible.
 */
package com.quarinex.component.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarinex.component.function.net.KidException;

import java.util.List;

/**
 * A pull-to-refresh list that loads page after page from its ItemService into its ItemAdapter,
 * the next page when the last row shows, and shows the empty view when nothing came back.
 */
public abstract class RefreshListFragment<T> extends KidBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The default rows per request. Subclasses change it through getPageSize.
     */
    private static final int PAGE_SIZE = 20;

    private FrameLayout rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyContainer;
    private View loadingView;

    private ItemAdapter<T> adapter;
    private ItemService<T> service;

    /**
     * Taken from the service's reply, not counted locally.
     */
    private int nextPage;
    /**
     * False until a first page succeeds, so scrolling loads nothing before that.
     */
    private boolean hasMore;
    /**
     * Keeps the scroll listener from starting a second request. onRefresh does not check it, so a
     * pull during a page load starts another request.
     */
    private boolean loading;

    protected abstract ItemAdapter<T> createAdapter();

    protected abstract ItemService<T> createService();

    /** The view shown when the list is empty; a view it does not attach to container is added. */
    protected View createEmptyView(LinearLayout container) {
        // The default empty view is a centred text. Subclasses can return their own view or null.
        TextView textView = new TextView(container.getContext());
        textView.setText("暂无数据");
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    protected boolean isRefreshEnable() {
        return true;
    }

    /** Whether the first page is 1 (else 0). */
    protected boolean isIndexFromOne() {
        return false;
    }

    protected int getPageSize() {
        return PAGE_SIZE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields are set here so that onViewCreated and the load methods can use them. The
        // empty container is added after the refresh layout, so it draws on top of the list.
        rootView = new FrameLayout(inflater.getContext());
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyContainer = new LinearLayout(inflater.getContext());
        emptyContainer.setOrientation(LinearLayout.VERTICAL);
        emptyContainer.setGravity(Gravity.CENTER);
        emptyContainer.setVisibility(View.GONE);
        rootView.addView(emptyContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created anew each time the view is created, after the views exist.
        adapter = createAdapter();
        service = createService();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                // For example, with 20 rows, a last visible index of 19 meets 20 - 1 and requests
                // nextPage.
                if (lm instanceof LinearLayoutManager && hasMore && !loading
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    load(nextPage);
                }
            }
        });
        refreshLayout.setEnabled(isRefreshEnable());
        refreshLayout.setOnRefreshListener(this);
        View emptyView = createEmptyView(emptyContainer);
        // A view the subclass already attached somewhere is not added again.
        if (emptyView != null && emptyView.getParent() == null) {
            emptyContainer.addView(emptyView);
        }
        // Runs before onRefresh so the first-page indicator exists. It is added last, so it sits
        // above the list and the empty view.
        initLottieView();
        onRefresh();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ItemAdapter<T> getAdapter() {
        return adapter;
    }

    @Override
    public void onRefresh() {
        // With no service nothing loads, and loadDone never runs, so the empty view stays hidden.
        if (service == null) {
            return;
        }
        load(isIndexFromOne() ? 1 : 0);
    }

    private void load(final int page) {
        loading = true;
        // The first page is the start index: 1 when isIndexFromOne is true, else 0.
        final boolean first = page == (isIndexFromOne() ? 1 : 0);
        service.getPageData(page, getPageSize(), new ServiceCallback<T>() {
            @Override
            public void onStart() {
                // The indicator shows only for a first page into an empty list. A pull on a filled
                // list uses the refresh spinner instead.
                if (first && adapter.getItemCount() == 0) {
                    setLoadingStatus(true, true);
                }
            }

            @Override
            public void onSuccess(int page, int next, List<T> items) {
                if (first) {
                    adapter.setItems(items);
                } else {
                    adapter.addItems(items);
                }
                nextPage = next;
                // More pages exist when the next page differs from the reported page and rows came
                // back. For example, page 2, next 3 and 20 rows gives true. A next of 2, or no
                // rows, gives false.
                beforeLoadDone(next != page && items != null && !items.isEmpty());
                loadDone();
            }

            @Override
            public void onFail(KidException e) {
                // A failure keeps the current rows but stops paging until a refresh succeeds.
                beforeLoadDone(false);
                loadDone();
            }
        });
    }

    /** Sets whether another page can be loaded. */
    protected void beforeLoadDone(boolean hasMore) {
        // Called just before loadDone after both success and failure, so overrides see each
        // outcome.
        this.hasMore = hasMore;
    }

    /** Ends a load: refresh and loading views stop, the empty view shows for an empty list. */
    protected void loadDone() {
        // The empty view is chosen after the adapter has been updated, so a first page with no
        // rows shows it.
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        setLoadingStatus(false, false);
        if (emptyContainer != null && adapter != null) {
            emptyContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Creates the view shown while the first page loads. */
    protected void initLottieView() {
        // It needs rootView, so it can only run after onCreateView.
        loadingView = new ProgressBar(rootView.getContext());
        loadingView.setVisibility(View.GONE);
        rootView.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    protected void showLottieView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void setLoadingStatus(boolean shown, boolean animate) {
        if (shown) {
            // Showing goes through showLottieView, so an override of that method changes what
            // appears.
            showLottieView();
        } else if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
