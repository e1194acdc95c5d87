/*
 * Runs the general product keyword search on top of KwSearchKeyMainActivity. goSearch hands off to
 * the base search when mixsearch is "1". Otherwise it records history and opens
 * KwProductSearchResultActivity with the cooperator, self-shop, business-type and keyword values.
 * The need* overrides switch off hot words and associational words once the screen is scoped by a
 * cooperator, shop, store or busType.
 */
package com.example.kwmodulesearch.activity.key

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.example.kwmodulesearch.activity.result.KwProductSearchResultActivity

class KwSearchKeyProductActivity : KwSearchKeyMainActivity(), View.OnClickListener {
    override fun getTypeId(): Int {
        return 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRlSearchPort?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // This runs after super on every resume, so the hint is set again each time the screen
        // comes back while busType is non-empty.
        if (!TextUtils.isEmpty(busType)) {
            mEdtSearch?.hint = "分享即可赚钱~"
        }
    }

    override fun needHistory(): Boolean {
        return true
    }

    open override fun goSearch(keyWord: String, hasGlobal: Boolean, hotInfo: String?) {
        // Only the exact value "1" takes the base path; null, empty or any other value uses the
        // local result screen.
        if (!TextUtils.isEmpty(mixsearch) && TextUtils.equals("1", mixsearch)) { //混搜协同搜索
            super.goSearch(keyWord, hasGlobal, hotInfo)
        } else {
            executeHistoryWord(keyWord, "")
            var bundle = Bundle()
            bundle.putString("popid", skuCooperatorId)
            bundle.putString("selfshopid", mSelfShopId)
            bundle.putString("bustype", busType)
            bundle.putString("key", keyWord)
            bundle.putInt("event_id", provideId())
            KwProductSearchResultActivity.startProductActivity(this, bundle)
        }
    }

    override fun pageSign(): String {
        // mStoreId is checked before skuCooperatorId, so a store id gives SEARCH_STORE_INNER even
        // when a cooperator id is also set.
        return if (!TextUtils.isEmpty(mStoreId)) {
            "SEARCH_STORE_INNER"
        } else if (TextUtils.isEmpty(skuCooperatorId)) {
            "SEARCH_PRODUCT"
        } else {
            "SEARCH_POP_PRODUCT"
        }
    }

    override fun needHot(): Boolean {
        return TextUtils.isEmpty(skuCooperatorId) && TextUtils.isEmpty(busType)
    }

    override fun needWriteHistory(): Boolean {
        return true
    }

    override fun needAssociationalWords(): Boolean {
        return TextUtils.isEmpty(skuCooperatorId) && TextUtils.isEmpty(mSelfShopId) && TextUtils.isEmpty(busType) && TextUtils.isEmpty(mStoreId)
    }

    override fun getSearchType(): String {
        return "商品"
    }
}
