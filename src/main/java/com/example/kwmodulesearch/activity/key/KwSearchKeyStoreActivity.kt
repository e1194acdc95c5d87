/*
 * Configures store keyword search on KwSearchKeyMainActivity with type id 7 and a fixed page sign.
 * It hides the search port row and turns on history reading, history writing and hot words, but
 * not associational words.
 */
package com.example.kwmodulesearch.activity.key

import android.os.Bundle
import android.view.View

class KwSearchKeyStoreActivity : KwSearchKeyMainActivity(), View.OnClickListener {
    override fun getTypeId(): Int {
        return 7
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRlSearchPort?.visibility = View.GONE
    }

    override fun pageSign(): String {
        return "SEARCH_STORE"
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
        return "店铺"
    }
}
