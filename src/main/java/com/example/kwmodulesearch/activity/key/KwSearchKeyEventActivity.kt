/*
 * Configures the shared keyword-search screen for event search by overriding the base class's
 * hooks with a fixed type id, label and feature flags. It hides mRlSearchPort after the base
 * onCreate has run.
 */
package com.example.kwmodulesearch.activity.key

import android.os.Bundle
import android.text.TextUtils
import android.view.View

/**
 * 活动搜索入口
 */
class KwSearchKeyEventActivity : KwSearchKeyMainActivity(), View.OnClickListener {
    override fun getSearchType(): String = "活动"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRlSearchPort?.visibility = View.GONE
    }

    /**
     * A non-empty mStoreId selects SEARCH_EVENT_STORE; null or empty selects SEARCH_EVENT.
     */
    override fun pageSign(): String = if (!TextUtils.isEmpty(mStoreId)) "SEARCH_EVENT_STORE" else "SEARCH_EVENT"


    override fun getTypeId(): Int = 3

    override fun needHot(): Boolean = true

    override fun needHistory(): Boolean = true
    override fun needAssociationalWords(): Boolean = false
    override fun needWriteHistory(): Boolean = true
}
