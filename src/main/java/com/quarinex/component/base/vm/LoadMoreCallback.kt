/*
 * Hook that a list calls when it wants the next page.
 */
package com.quarinex.component.base.vm

interface LoadMoreCallback {
    fun onLoadMore()
}
