/*
 * Configures shop keyword search on KwSearchKeyMainActivity. It hides the search port row, puts in
 * the shop hint, and turns on history reading, history writing and hot words while leaving
 * associational words off. The page sign is fixed whatever the intent data.
 */
package com.example.kwmodulesearch.activity.key

import android.os.Bundle
import android.view.View
import com.example.kwmodulesearch.R

class KwSearchKeyShopActivity : KwSearchKeyMainActivity(), View.OnClickListener {
    override fun getTypeId(): Int {
        return 5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRlSearchPort?.visibility = View.GONE
        mEdtSearch?.setHint(R.string.search_shop_tip)
    }

    override fun pageSign(): String {
        return "SEARCH_SHOP"
    }

    override fun needHistory(): Boolean {
        return true
    }

    override fun needWriteHistory(): Boolean {
        return true
    }

    override fun needHot(): Boolean {
        return true
    }

    override fun needAssociationalWords(): Boolean {
        return false
    }

    override fun getSearchType(): String {
        return "门店"
    }
}
