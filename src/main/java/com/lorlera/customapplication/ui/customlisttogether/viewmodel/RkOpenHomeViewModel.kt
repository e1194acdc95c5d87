/*
 * Holds two LiveData values shared with the home page: a scaled tab offset and whether the tab has
 * scrolled to the top. Both updates assign value directly, so they must be called on the main
 * thread.
 */
package com.lorlera.customapplication.ui.customlisttogether.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged

/**
 * View model of the open home page
 */
class RkOpenHomeViewModel : ViewModel() {
    private val mTabAtTop = MutableLiveData<Boolean>()
    private val mTabTop = MutableLiveData<Int>()

    fun getMTabTop(): MutableLiveData<Int> {
        return mTabTop
    }

    /**
     * 通知此时相对首页顶部的位置
     */
    fun updateTabTopPixel(topPixel: Int) {
        // The offset is scaled by 1.5 and truncated toward zero. For example, 7 becomes 10 and 3
        // becomes 4.
        mTabTop.value = (topPixel * 1.5F).toInt()
    }

    /**
     * 通知此时页面滑动到顶部
     */
    fun updateTabAtTop(atTop: Boolean) {
        mTabAtTop.value = atTop
    }

    /**
     * 标签页是否滑动到页面顶部
     */
    fun isTabAtTop(): LiveData<Boolean> {
        // Repeated equal values are filtered, so observers fire only when the at-top state
        // changes. Each call builds a new filtered LiveData.
        return mTabAtTop.distinctUntilChanged()
    }
}
