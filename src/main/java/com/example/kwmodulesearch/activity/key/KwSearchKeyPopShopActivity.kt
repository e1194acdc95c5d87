/*
 * Handles keyword search inside a single shop, built on KwSearchKeyMainActivity, which supplies
 * the fields and helpers used here. goSearch checks two cases first: a keyword that matches the
 * default keyword or a hot word with an http link goes straight to that link. Any other keyword is
 * recorded in history and opens KwProductSearchResultActivity, with the shop ids passed in a
 * Bundle. skuCooperatorId and mSelfShopId decide the page sign and the tracking page id and
 * params, which every report method shares.
 */
package com.example.kwmodulesearch.activity.key

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.example.kwmodulesearch.activity.result.KwProductSearchResultActivity
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.util.SearchUtil
import com.quarinex.component.internal.KWInternal

open class KwSearchKeyPopShopActivity : KwSearchKeyMainActivity() {
    override fun getTypeId(): Int {
        return 21
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRlSearchPort?.visibility = View.GONE
    }

    /**
     * A non-blank mSelfShopId wins; a null, empty or whitespace-only id falls through to
     * SEARCH_POP_SHOP.
     */
    override fun pageSign(): String {
        mSelfShopId?.run {
            if (isNotBlank())
                return "SEARCH_SELF_SHOP"
        }
        return "SEARCH_POP_SHOP"
    }

    open override fun goSearch(keyWord :String, hasGlobal: Boolean, hotInfo: String?) {
        // The link is recorded as history and opened instead of a product search only when the
        // typed keyword equals the default keyword's name and its link starts with http.
        if (TextUtils.equals(defaultBean?.name,keyWord)&&!defaultBean?.link.isNullOrEmpty() &&defaultBean?.link?.startsWith("http") ==true) {
            executeHistoryWord(keyWord, defaultBean?.link ?: "")
            SearchUtil.openCmdOrH5(this, defaultBean?.link ?: "")
            return
        }
        val bean = CMSHotDefaultKeyBean.HotKeyBean(keyWord)
        // The lookup relies on HotKeyBean equality against a bean built from the keyword alone;
        // contains is checked first, so indexOf finds a real position here rather than -1.
        if(hotKeyBeanList?.contains(bean) == true){
            val findBean = hotKeyBeanList?.get(hotKeyBeanList?.indexOf(bean) ?: 0)
            if(findBean?.link?.startsWith("http") == true){
                executeHistoryWord(keyWord, findBean?.link ?: "")
                SearchUtil.openCmdOrH5(this, findBean?.link ?: "")
                return
            }

            // A hot word without an http link still runs a normal search, but mType moves from 0
            // to 1 first; any other mType value stays unchanged.
            if(mType == 0){
                mType =  1
            }
        }
        executeHistoryWord(keyWord, "")
        val bundle = Bundle()
        bundle.putString("popid", skuCooperatorId)
        bundle.putString("selfshopid", mSelfShopId)
        bundle.putString("key", keyWord)
        bundle.putInt("event_id",provideId())
        KwProductSearchResultActivity.startProductActivity(this, bundle)


    }

    private fun getPageId(): String {
        return if (skuCooperatorId == "3") "121011700" else "288914";
    }

    /**
     * Example: skuCooperatorId "3" with mSelfShopId null gives {shopid=""}; any other id, such as
     * "7", gives {popid="7"}, and a null id gives {popid=""}.
     */
    private fun getPageParam(): MutableMap<String, String> {
        return if (skuCooperatorId == "3") {
            mutableMapOf("shopid" to (mSelfShopId ?: ""))
        } else {
            mutableMapOf("popid" to (skuCooperatorId ?: ""))
        }
    }

    override fun reportView() {
        KWInternal.getInstance().moduleTracker.beginTracker()
            .setBizType("001")
            .setPageId(getPageId())
            .setPageParam(getPageParam())
            .postPageEvent()
    }

    override fun reportHistorySearchEvent(keyWord: String) {
        KWInternal.getInstance().moduleTracker.beginTracker()
            .setBizType("001")
            .setPageId(getPageId())
            .setPageParam(getPageParam())
            .setBlockId("200003")
            .setPositionParam(mutableMapOf("keyword" to keyWord))
            .postClickEvent()
    }

    override fun reportSearchClickReport(clickId: String?, keyWord: String, _cntvalue: String?) {
        KWInternal.getInstance().moduleTracker.beginTracker()
            .setBizType("001")
            .setPageId(getPageId())
            .setPageParam(getPageParam())
            .setBlockId("200001")
            .postClickEvent()
    }

    override fun reportHotSearchEvent(keyWord: String, _cntvalue: String?) {
        KWInternal.getInstance().moduleTracker.beginTracker()
            .setBizType("001")
            .setPageId(getPageId())
            .setPageParam(getPageParam())
            .setBlockId("200002")
            .setPositionParam(mutableMapOf("keyword" to keyWord))
            .postClickEvent()
    }
}
