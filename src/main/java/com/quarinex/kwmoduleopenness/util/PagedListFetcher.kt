package com.quarinex.kwmoduleopenness.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pages a list: the first page (0) is asked for once the lifecycle has started, the next one when
 * the list is scrolled near its end while the last answer said there is more; pulling the refresh
 * layout or onRefresh starts again from page 0. The query gets the page and a callback to call
 * with "has more" when its answer has arrived (false also after a failure); until then no other
 * page is asked for. Everything stops when the lifecycle is destroyed.
 *
 * The fragments name the parts differently; each constructor below takes one such naming.
 */
class PagedListFetcher(
    private val refreshLayout: SmartRefreshLayout? = null,
    private val recyclerView: RecyclerView? = null,
    private val lifecycle: Lifecycle,
    private val scope: CoroutineScope,
    private val emptyView: OpenEmptyView? = null,
    private val queryCallBack: (page: Int, moreCallback: (Boolean) -> Unit) -> Unit
) {
    constructor(recyclerView: RecyclerView, lifecycle: Lifecycle, coroutineScope: CoroutineScope,
                fetcher: (Int, (Boolean) -> Unit) -> Unit)
            : this(null, recyclerView, lifecycle, coroutineScope, null, fetcher)

    constructor(lifecycle: Lifecycle, recyclerView: RecyclerView, coroutineScope: CoroutineScope,
                queryData: (Int, (Boolean) -> Unit) -> Unit)
            : this(null, recyclerView, lifecycle, coroutineScope, null, queryData)

    constructor(lifecycleScope: CoroutineScope, recyclerView: RecyclerView, lifecycle: Lifecycle,
                queryData: (Int, (Boolean) -> Unit) -> Unit)
            : this(null, recyclerView, lifecycle, lifecycleScope, null, queryData)

    constructor(recyclerView: RecyclerView, lifecycleScope: CoroutineScope, lifecycle: Lifecycle,
                networkLoad: (Int, (Boolean) -> Unit) -> Unit)
            : this(null, recyclerView, lifecycle, lifecycleScope, null, networkLoad)

    constructor(lifecycle: Lifecycle, lifecycleScope: CoroutineScope, rv: RecyclerView,
                loadMoreCall: (Int, (Boolean) -> Unit) -> Unit)
            : this(null, rv, lifecycle, lifecycleScope, null, loadMoreCall)

    private var page = 0
    private var hasMore = true
    private var loading = false
    private var started = false
    /** Answers of a superseded request (a refresh came in between) are ignored. */
    private var generation = 0

    init {
        refreshLayout?.setOnRefreshListener { onRefresh() }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && nearEnd(rv)) {
                    loadMore()
                }
            }
        })
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START && !started) {
                started = true
                onRefresh()
            }
        })
    }

    fun onRefresh() {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        started = true
        hasMore = true
        emptyView?.setViewState(OpenEmptyView.STATE_LOADING)
        load(0)
    }

    private fun loadMore() {
        if (loading || !hasMore || lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        load(page + 1)
    }

    private fun load(nextPage: Int) {
        loading = true
        val asked = ++generation
        scope.launch {
            queryCallBack(nextPage) { more ->
                if (asked == generation) {
                    page = nextPage
                    hasMore = more
                    loading = false
                    refreshLayout?.finishRefresh()
                }
            }
        }
    }

    private fun nearEnd(rv: RecyclerView): Boolean {
        val count = rv.adapter?.itemCount ?: return false
        val last = (rv.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
            ?: return !rv.canScrollVertically(1)
        return last >= count - 2
    }
}
