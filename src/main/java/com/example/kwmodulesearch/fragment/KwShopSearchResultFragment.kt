/*
 * Runs a shop search and feeds its results page by page into the list set up by the base fragment.
 * initData builds a single SearchShopRequestBean from the fragment arguments, the app's city code
 * and current location, and the user id. createService then supplies an ItemService: each page
 * request updates the bean's start offset, sends the bean as JSON on an IO thread and turns the
 * returned rows into list items. initData has to run before any page is requested, because
 * requestBean stays null until it does, and it also stays null when the fragment has no arguments.
 */
package com.example.kwmodulesearch.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.alibaba.fastjson.JSON
import com.example.kwmodulesearch.model.SearchRecommendModel
import com.example.kwmodulesearch.model.SearchShopRequestBean
import com.example.kwmodulesearch.service.KwAseService
import com.example.kwmodulesearch.util.SearchUtil
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.ItemService
import com.quarinex.component.base.ServiceCallback
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.function.net.KidException
import com.quarinex.component.internal.KWInternal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KwShopSearchResultFragment : KwSearchResultBaseFragment() {
    /**
     * Shared by every page request. Each fetch overwrites start in place before it serializes the
     * bean.
     */
    private var requestBean: SearchShopRequestBean? = null

    companion object {
        fun getInstance(
            bundle: Bundle,
            searchType: String?,
            typeId: Int,
        ): KwShopSearchResultFragment {
            val fragment = KwShopSearchResultFragment()
            fragment.arguments = bundle
            fragment.setData(searchType, typeId)
            return fragment
        }
    }

    override fun initData() {
        arguments?.let {
            requestBean = SearchShopRequestBean(it.getString("key"))
            // A missing "event_id" argument becomes the string "-1".
            requestBean?.pagesource = it.getInt("event_id", -1).toString()
            requestBean?.cityCode = KWInternal.getInstance()?.appProxy?.cityCode
            requestBean?.lon = KWInternal.getInstance()?.appProxy?.locationRightNow?.get("key_longitude")
            requestBean?.lat = KWInternal.getInstance()?.appProxy?.locationRightNow?.get("key_latitude")
            // The user id falls back to "0" when SearchUtil.getUid() returns null.
            requestBean?.userId = SearchUtil.getUid() ?: "0"
        }
    }

    override fun createService(): ItemService<ItemPlaceHolder> {
        return object : ItemService<ItemPlaceHolder> {
            override fun getPageData(
                page: Int,
                pageSize: Int,
                callback: ServiceCallback<ItemPlaceHolder>,
            ) {
                // pageSize is ignored here. The offset comes only from the page number inside
                // getShopData.
                getShopData(page, callback)
            }
        }
    }

    private fun getShopData(page: Int, callback: ServiceCallback<ItemPlaceHolder>) {
        // Any uncaught exception in the coroutine reports a failure on the main thread, including
        // a network error or a non-numeric rows value failing toInt. GlobalScope lets that failure
        // callback run independently of lifecycleScope.
        val handler = CoroutineExceptionHandler { _, _ ->
            GlobalScope.launch(Dispatchers.Main) {
                callback.onFail(KidException())
            }
        }
        lifecycleScope.launch(handler) {
            // Waits until the fragment is resumed before fetching, so no request starts while the
            // fragment is paused.
            whenResumed {
                // The page size is fixed at 10, so page 0 gives start 0 and page 2 gives start 20.
                requestBean?.start = page * 10
                val shopData = withContext(Dispatchers.IO) {
                    val service: KwAseService =
                        KWServiceGenerator.createService(KwAseService::class.java)
                    val map = mutableMapOf<String, String>()
                    map["wd"] = JSON.toJSONString(requestBean)
                    service.kwGetShopData(map)?.content?.rows
                }
                // A null response or missing rows is reported as a failure.
                if (shopData == null) {
                    callback.onFail(KidException())
                    return@whenResumed
                }
                shopData?.let {
                    val resultList = mutableListOf<ItemPlaceHolder>()
                    // For an empty result the next page equals the current page, so the list gets
                    // no further page to load.
                    if (it.isEmpty()) {
                        // Empty first page shows the empty view, later pages show the end marker
                        if (requestBean?.start == 0) {
                            resultList.add(SearchRecommendModel.SearchOtherEmptyModel())
                        } else {
                            resultList.add(
                                SearchRecommendModel.SearchRecommendEnd()
                            )
                        }
                        callback.onSuccess(page, page, resultList)
                        return@whenResumed
                    }
                    resultList.addAll(it)
                    // rows defaults to "10" when null. A full page, such as 10 rows against "10",
                    // passes page + 1 so the next page can be loaded. A shorter page adds the end
                    // marker and passes the same page.
                    if (it.size >= (requestBean?.rows ?: "10").toInt()) {
                        callback.onSuccess(page, page + 1, resultList)
                    } else {
                        resultList.add(
                            SearchRecommendModel.SearchRecommendEnd()
                        )
                        callback.onSuccess(page, page, resultList)
                    }
                }
            }
        }
    }
}
