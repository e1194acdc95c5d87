/*
 * Base view model for paged screens. It receives load-more calls through LoadMoreCallback and
 * reports paging and page state through LiveData that views observe.
 */
package com.quarinex.component.base.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel基类
 */
@Suppress("PropertyName", "MemberVisibilityCanBePrivate")
open class LoadMoreViewModel : ViewModel(), LoadMoreCallback {
    /**
     * Stays null until LoadMoreScrollerListener.attachViewModel hands over its own LiveData;
     * before that, notifyHasMore does nothing.
     */
    var hasMoreLiveData: MutableLiveData<Boolean>? = null
    val refreshState = MutableLiveData<NetworkState>()

    /**
     * 上拉加载时调用
     */
    override fun onLoadMore() {

    }

    fun notifyHasMore(more: Boolean) {
        hasMoreLiveData?.value = more
    }

    fun notifyEmpty() {
        refreshState.value = NetworkState.DATA_EMPTY
    }

    fun notifyError(error: String) {
        refreshState.value = NetworkState.error(error)
    }

    /**
     * A throwable with a null message reports nothing.
     */
    open fun notifyError(error: Throwable) {
        error.message?.let {
            notifyError(it)
        }
    }

    fun notifyLoading() {
        refreshState.value = NetworkState.LOADING
    }

    fun notifyLoaded(){
        refreshState.value = NetworkState.LOADED
    }

    fun notifyNetUnavailable() {
        refreshState.value = NetworkState.NET_UNAVAILABLE
    }
}
