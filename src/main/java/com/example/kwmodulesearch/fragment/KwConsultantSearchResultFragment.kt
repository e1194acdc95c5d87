/*
 * Supplies paged consultant search results to the base search-result fragment. initData builds a
 * request from the search words and the shop id in the arguments. createService gives the base
 * class an ItemService whose page loads go to getConsultantData. That method waits until the
 * fragment is resumed, sets the offset, fetches rows off the main thread, and reports them to the
 * callback, adding an empty-state marker or an end marker where needed.
 */
package com.example.kwmodulesearch.fragment

import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed

import com.alibaba.fastjson.JSON
import com.example.kwmodulesearch.model.SearchConsultantRequestBean
import com.example.kwmodulesearch.model.SearchRecommendModel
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

class KwConsultantSearchResultFragment : KwSearchResultBaseFragment() {
    internal var requestBean: SearchConsultantRequestBean? = null

    private var entityId: String? = null

    override fun initData() {
        arguments?.apply {
            // This is -1 when the bundle has no event_id.
            provideId = getInt("event_id", -1)
            entityId = getString("shopid")
            // The search words fall back to an empty string when the view model is null.
            val words = mixSearchViewModel?.searchWordKey ?: ""
            requestBean = SearchConsultantRequestBean(words)
            // The entity id is set on the request only when a non-empty shop id was passed.
            if (!TextUtils.isEmpty(entityId)) {
                requestBean?.entityId = entityId
            }
        }
    }

    override fun createService(): ItemService<ItemPlaceHolder> {
        return object : ItemService<ItemPlaceHolder> {
            override fun getPageData(page: Int, pageSize: Int, callback: ServiceCallback<ItemPlaceHolder>) {
                getConsultantData(page, callback)
            }
        }
    }

    private fun getConsultantData(page: Int, callback: ServiceCallback<ItemPlaceHolder>) {
        // Any exception thrown in the coroutine, including a network failure, is turned into
        // onFail and posted on the main thread.
        val handler = CoroutineExceptionHandler { _, _ ->
            GlobalScope.launch(Dispatchers.Main) {
                callback.onFail(KidException())
            }
        }
        lifecycleScope.launch(handler) {
            whenResumed {
                // The offset assumes 10 items per page. For example, page 2 asks from row 20.
                requestBean?.start = page * 10
                // The call runs on IO. A null body, content or rows anywhere in the chain gives a
                // null list.
                val list = withContext(Dispatchers.IO) {
                    KWServiceGenerator.createService(KwAseService::class.java)
                        .kwGetConsultantData(mutableMapOf("wd" to JSON.toJSONString(requestBean)))
                        ?.content?.rows
                }
                // A null result from the service is reported through onFail.
                if (list == null) {
                    callback.onFail(KidException())
                }
                list?.let {
                    val dataList= ArrayList<ItemPlaceHolder>()
                    if (it.isEmpty()) {
                        // An empty first page shows the empty-state model. An empty later page
                        // only appends the end marker.
                        if (requestBean?.start == 0) {
                            dataList.add(SearchRecommendModel.SearchOtherEmptyModel())
                        } else {
                            dataList.add(SearchRecommendModel.SearchRecommendEnd())
                        }
                        // Here the same page is passed for both arguments, unlike the page+1
                        // passed when a page comes back full.
                        callback.onSuccess(page,page, dataList)
                    } else {
                        dataList.addAll(it)
                        // The page size is read from requestBean.rows, or "10" if it is null. For
                        // example, 10 results give page+1, while 7 results append the end marker
                        // and pass the same page.
                        if (it.size >= Integer.parseInt(requestBean?.rows ?: "10")) {
                            callback.onSuccess(page,page+1, dataList)
                        } else {
                            dataList.add(SearchRecommendModel.SearchRecommendEnd())
                            callback.onSuccess(page,page, dataList)
                        }
                    }
                }
            }

        }

    }

    companion object {
        /**
         * This is the factory for the fragment. It attaches the bundle that initData later reads
         * and passes the search type and type id to setData.
         */
        fun getInstance(bundle: Bundle, searchType: String?, typeId: Int): KwConsultantSearchResultFragment {
            val fragment = KwConsultantSearchResultFragment()
            fragment.arguments = bundle
            fragment.setData(searchType,typeId)
            return fragment
        }
    }
}
