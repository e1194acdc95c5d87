/*
 * Configures the shared keyword-search screen for lease search with type id 4 and the same flag
 * set as the other search entries. It hides mRlSearchPort once the base onCreate has finished.
 */
package com.example.kwmodulesearch.activity.key

import android.os.Bundle
import android.text.TextUtils
import android.view.View

/**
 * 租赁搜索入口
 */
class KwSearchKeyLeaseActivity : KwSearchKeyMainActivity(), View.OnClickListener {
    override fun getSearchType(): String = "租赁"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRlSearchPort?.visibility = View.GONE
    }

    /**
     * Any non-empty mStoreId yields SEARCH_LEASE_STORE; null or empty yields SEARCH_LEASE.
     */
    override fun pageSign(): String = if (!TextUtils.isEmpty(mStoreId)) "SEARCH_LEASE_STORE" else "SEARCH_LEASE"

    override fun getTypeId(): Int = 4

    override fun needHot(): Boolean = true

    override fun needHistory(): Boolean = true
    override fun needAssociationalWords(): Boolean = false
    override fun needWriteHistory(): Boolean = true
}
