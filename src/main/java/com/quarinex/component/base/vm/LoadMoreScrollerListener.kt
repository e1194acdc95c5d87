/*
 * Asks for the next page while a RecyclerView is scrolled down near its end, at most once until
 * the result arrives. The view model's notifyHasMore writes into this listener's LiveData. Any
 * change to that LiveData returns the state to FINISH, and only a true value allows the next
 * request.
 */
package com.quarinex.component.base.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollerListener : RecyclerView.OnScrollListener() {

    private var hasMoreLiveData : MutableLiveData<Boolean> = MutableLiveData()
    private var loadMoreCallback: LoadMoreCallback? = null
    private var loadState: LoadState
    var preloadOffset = 2

    init {
        hasMoreLiveData.value = false
        loadState = LoadState.FINISH
    }

    fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(this)
        // The view's context must be a LifecycleOwner. The observer ignores the value, so posting
        // either true or false ends the pending load.
        hasMoreLiveData.observe(recyclerView.context as LifecycleOwner, Observer {
            loadState = LoadState.FINISH
        })
    }

    fun attachViewModel(loadMoreViewModel: LoadMoreViewModel) {
        loadMoreViewModel.hasMoreLiveData = hasMoreLiveData
        loadMoreCallback = loadMoreViewModel
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        loadMoreCallback ?: return
        if (loadState == LoadState.LOADING) return
        // Only downward scrolls, with a positive dy, can start a load.
        if (dy <= 0) return
        if (hasMoreLiveData.value!! && check(recyclerView)) {
            loadState = LoadState.LOADING
            loadMoreCallback?.onLoadMore()
        }
    }

    private fun check(recyclerView: RecyclerView): Boolean {
        val totalCount = recyclerView.adapter!!.itemCount
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastPosition = { layoutManager.findLastVisibleItemPosition() }
        // With 20 items and preloadOffset 2, loading starts once the last visible position reaches
        // 17.
        return lastPosition() >= (totalCount - 1 - preloadOffset)
    }
}
