/*
 * Loads paged store search results for a search result list. initData builds a request bean from
 * the shared search word and the event_id argument. createService gives the list an ItemService
 * whose page requests go to getStoreData, which fetches rows on the IO dispatcher and reports them
 * through the callback. getStoreData reads the bean that initData stores, so initData is expected
 * to run first. An empty page becomes a no-results item or an end footer, and only a full page
 * passes page + 1.
 */
package com.example.kwmodulesearch.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.alibaba.fastjson.JSON
import com.example.kwmodulesearch.model.SearchRecommendModel
import com.example.kwmodulesearch.model.SearchStoreRequestBean
import com.example.kwmodulesearch.service.KwAseService
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.ItemService
import com.quarinex.component.base.ServiceCallback
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.function.net.KidException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KwStoreSearchResultFragment : KwSearchResultBaseFragment() {

    companion object {

        fun getInstance(bundle: Bundle, searchType: String?, typeId: Int): KwStoreSearchResultFragment {
            val fragment = KwStoreSearchResultFragment()
            // Arguments are attached here so that initData can later read event_id from them.
            fragment.arguments = bundle
            fragment.setData(searchType, typeId)
            return fragment
        }
    }

    private var requestBean: SearchStoreRequestBean? = null

    override fun initData() {
        arguments?.run {
            // A missing view model or search word falls back to an empty search word.
            val searchWordKey = mixSearchViewModel?.searchWordKey ?: ""
            requestBean = SearchStoreRequestBean(searchWordKey)
            // A missing event_id is sent as the string "-1".
            requestBean?.pagesource = (getInt("event_id", -1)).toString()
        }
    }

    override fun createService(): ItemService<ItemPlaceHolder> {
        return object : ItemService<ItemPlaceHolder> {
            override fun getPageData(page: Int, pageSize: Int, callback: ServiceCallback<ItemPlaceHolder>) {
                getStoreData(page, callback)
            }
        }
    }

    internal fun getStoreData(page: Int, callback: ServiceCallback<ItemPlaceHolder>) {
        // Any exception thrown inside the launched coroutine, including one from the IO block,
        // becomes onFail posted on the main thread.
        val handler = CoroutineExceptionHandler { _, _ ->
            GlobalScope.launch(Dispatchers.Main) {
                callback.onFail(KidException())
            }
        }
        this.lifecycleScope.launch(handler) {
            // The request waits until the fragment is resumed instead of running while it is
            // paused.
            whenResumed {
                requestBean?.apply {
                    // start is a row offset, so page 3 asks for rows from 30 onward.
                    start = page * 10
                }
                val storeList = withContext(Dispatchers.IO) {
                    val service = KWServiceGenerator.createService(KwAseService::class.java)
                    val params = mutableMapOf<String, String>()
                    // The whole bean is sent as one JSON string under the wd key.
                    params["wd"] = JSON.toJSONString(requestBean)
                    val storeModel = service.kwGetStoreData(params)
                    storeModel?.content?.rows
                }
                // A null response or missing rows is reported as a failure.
                if (storeList == null) callback.onFail(KidException())
                storeList?.run {
                    val contentList = ArrayList<ItemPlaceHolder>()
                    if (this.isNullOrEmpty()) {
                        // start 0 means the first page, so an empty list there means no match at
                        // all rather than the end of the data.
                        if (requestBean?.start == 0) {
                            //查无结果
                            contentList.add(SearchRecommendModel.SearchOtherEmptyModel())
                        } else {
                            //数据末尾footer
                            contentList.add(SearchRecommendModel.SearchRecommendEnd())
                        }
                        // Passes page as both values, unlike a full page, which passes page + 1.
                        callback.onSuccess(page, page, contentList)
                    } else {
                        contentList.addAll(this)
                        // rows is parsed as an Int and defaults to 10. With 10 rows back, the next
                        // page is page + 1; with 7, the end footer is appended instead.
                        if (this.size >= (requestBean?.rows ?: "10").toInt()) {
                            // 有更多
                            callback.onSuccess(page, page + 1, contentList)
                        } else {
                            // 没有更多了
                            contentList.add(SearchRecommendModel.SearchRecommendEnd())
                            callback.onSuccess(page, page, contentList)
                        }
                    }
                }
            }
        }
    }
}
