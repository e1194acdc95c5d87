/*
 * Pages document search results: the ItemService from createService sends each page request to
 * getDocumentData. That method sets the source and start offset on the request bean built in
 * initData, fetches rows from KwAseService on the IO dispatcher while the fragment is resumed, and
 * reports the rows, with end or empty placeholders, to the callback.
 */
package com.example.kwmodulesearch.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.alibaba.fastjson.JSON
import com.example.kwmodulesearch.model.SearchDocumentRequestBean
import com.example.kwmodulesearch.model.SearchRecommendModel
import com.example.kwmodulesearch.service.KwAseService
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

class KwDocumentSearchResultFragment : KwSearchResultBaseFragment() {

    /**
     * Built in initData only when arguments exist; each fetch then changes it in place.
     */
    private var requestBean: SearchDocumentRequestBean? = null

    override fun initData() {
        arguments?.run {
            provideId = getInt("event_id", -1)
            // Falls back to an empty keyword when the view model or its key is missing.
            val keyword = mixSearchViewModel?.searchWordKey ?: ""
            requestBean = SearchDocumentRequestBean(keyword)
        }
    }

    override fun createService(): ItemService<ItemPlaceHolder> {
        return object : ItemService<ItemPlaceHolder> {
            /**
             * pageSize is ignored; the offset uses a fixed step of 10.
             */
            override fun getPageData(page: Int, pageSize: Int, callback: ServiceCallback<ItemPlaceHolder>) {
                getDocumentData(page, callback)
            }
        }
    }

    private fun getDocumentData(page: Int, callback: ServiceCallback<ItemPlaceHolder>) {
        // any failure is reported to the callback on the main thread
        val exception = CoroutineExceptionHandler { _, _ ->
            GlobalScope.launch(Dispatchers.Main) {
                callback.onFail(KidException())
            }
        }

        // whenResumed holds the body until the fragment is resumed, and the lifecycle scope
        // cancels it when the fragment is destroyed.
        lifecycleScope.launch(exception) {
            whenResumed {
                requestBean?.let {
                    val appCode = KWInternal.getInstance()?.appProxy?.appCode
                    it.source = when (appCode) {
                        "RKHY" -> "renkeheyi"
                        "HZWMALL" -> "HZW"
                        else -> null
                    }
                }


                // The offset is page times 10, so page 0 starts at 0 and page 2 at 20.
                requestBean?.start = page * 10
                val rows = withContext(Dispatchers.IO) {
                    val service = KWServiceGenerator.createService(KwAseService::class.java)
                    // The whole bean is serialized with fastjson and sent as the single form value
                    // str.
                    val str = JSON.toJSONString(requestBean)
                    val params = mutableMapOf<String, String>()
                    params["str"] = str
                    service.kwGetDocumentData(params)?.content?.rows
                }
                // A null response or null rows is reported to the callback as a failure.
                rows?.let {
                    val data = mutableListOf<ItemPlaceHolder>()
                    // An empty first page (start 0) yields the empty-result item and an empty
                    // later page yields the end marker; both pass the same page back as the next
                    // page.
                    if (rows.isEmpty()) {
                        if (requestBean?.start == 0) {
                            data.add(SearchRecommendModel.SearchOtherEmptyModel())
                        } else {
                            data.add(SearchRecommendModel.SearchRecommendEnd())
                        }
                        callback.onSuccess(page, page, data)
                        return@whenResumed
                    }

                    data.addAll(rows)
                    // A page is full when it has at least the bean's rows count, or 10 if that is
                    // null; e.g. 10 of 10 rows moves on to page+1, while 7 rows adds the end
                    // marker and repeats page.
                    if (rows.size >= (requestBean?.rows ?: 10)) {
                        callback.onSuccess(page, page + 1, data)
                    } else {
                        data.add(SearchRecommendModel.SearchRecommendEnd())
                        callback.onSuccess(page, page, data)
                    }
                } ?: callback.onFail(KidException())
            }
        }
    }

    companion object {
        fun getInstance(bundle: Bundle, searchType: String?, typeId: Int): KwDocumentSearchResultFragment {
            val fragment = KwDocumentSearchResultFragment()
            // Arguments are set first so that initData can read event_id from them.
            fragment.arguments = bundle
            fragment.setData(searchType, typeId)
            return fragment
        }
    }
}
