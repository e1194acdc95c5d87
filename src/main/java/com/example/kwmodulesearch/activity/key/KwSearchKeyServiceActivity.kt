/*
 * Configures the service keyword search on KwSearchKeyMainActivity. The search port row is hidden,
 * history is read and written, hot words are shown and associational words are not.
 */
package com.example.kwmodulesearch.activity.key

import android.os.Bundle
import android.text.TextUtils
import android.view.View

class KwSearchKeyServiceActivity : KwSearchKeyMainActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRlSearchPort?.visibility = View.GONE
    }

    override fun pageSign(): String {
        // A non-empty mStoreId switches the page sign to the store-scoped variant.
        return if (!TextUtils.isEmpty(mStoreId)){
            "SEARCH_SERVICE_STORE"
        }else{
            "SEARCH_SERVICE"
        }
    }

    override fun getTypeId(): Int {
        return 2
    }

    override fun getSearchType(): String {
        return "服务"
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
}
