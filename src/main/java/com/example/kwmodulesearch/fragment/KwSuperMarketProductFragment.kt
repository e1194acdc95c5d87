/*
 * Shows a paged product list for one category and sub-category pair inside a supermarket search
 * screen. The base list fragment asks the service from createService for each page, and that
 * service calls getProduct. getProduct builds a JSON search request from the ids in the arguments,
 * the current sortList and the page offset, fetches it on the IO dispatcher and hands the rows
 * back through the ServiceCallback. setData has to run before the list loads, because without the
 * ids no request is sent. setSortInfo swaps the sort and reloads from the top, and an empty first
 * page goes to empCallback instead of the list.
 */
package com.example.kwmodulesearch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.adapter.KwSearchSuperMarketSubProductAdapter
import com.example.kwmodulesearch.model.SearchRequestBean
import com.example.kwmodulesearch.model.SearchRequestBean.SoftInfo
import com.example.kwmodulesearch.model.SearchResponseBean.ProductRow
import com.example.kwmodulesearch.service.KwAseService
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.ItemService
import com.quarinex.component.base.RefreshListFragment
import com.quarinex.component.base.ServiceCallback
import com.quarinex.component.function.net.KWServiceGenerator
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.HashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class KwSuperMarketProductFragment : RefreshListFragment<ItemPlaceHolder>() {

    /**
     * Read from the arguments on every access, so it is null until setData has stored it.
     */
    private val navId: String?
        get() = arguments?.getString("navId")
    private val subCategoryId: String?
        get() = arguments?.getString("subCategoryId")
    /**
     * Held only in this field, unlike the ids, so it stays null on an instance that was not set up
     * through setData.
     */
    private var empCallback: (() -> Unit)? = null
    /**
     * Null until setSortInfo is called, and sent as sortInfos with every page request, including
     * later pages.
     */
    private var sortList: ArrayList<SoftInfo>? = null

    companion object {
        fun getInstance(navId: String?, subCategoryId: String?, callback: () -> Unit): KwSuperMarketProductFragment {
            val fragment = KwSuperMarketProductFragment()
            fragment.setData(navId, subCategoryId, callback)
            return fragment
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return super.getRecyclerView()
    }

    /**
     * 一些列表分页需要的参数，首页无数据回调; the ids go into the arguments, so a list the system
     * recreates still asks for its products.
     */
    fun setData(navId: String?, subCategoryId: String?, callback: () -> Unit) {
        arguments = Bundle().apply {
            putString("navId", navId)
            putString("subCategoryId", subCategoryId)
        }
        empCallback = callback
    }

    /**
     * 维护排序
     */
    fun setSortInfo(sortList: ArrayList<SoftInfo>?) {
        this.sortList = sortList
        // Reloads from the first page with the new sort, then jumps the list back to its top.
        onRefresh()
        getRecyclerView().scrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //列表背景改为白色
        getRecyclerView()?.setBackgroundColor(resources.getColor(R.color._FFFFFF))
    }

    override fun createAdapter(): ItemAdapter<ItemPlaceHolder> {
        // The add-to-cart callback climbs two parent fragments. If either one is not the expected
        // type, the cast gives null and no animation runs.
        return KwSearchSuperMarketSubProductAdapter(this@KwSuperMarketProductFragment, { position, view ->
            //添加购物车的动画，这个动画需要区分不同的方式，不在adapter中实现
            ((parentFragment as? KwSearchSuperMarketInnerFragment)?.parentFragment as? KwSearchSuperMarketFragment)
                    ?.setCartInfo(position, view)
        })
    }

    override fun createService(): ItemService<ItemPlaceHolder> {
        return object : ItemService<ItemPlaceHolder> {
            override fun getPageData(
                    page: Int,
                    pageSize: Int,
                    callback: ServiceCallback<ItemPlaceHolder>
            ) {
                getProduct(navId, subCategoryId, page, pageSize, callback)
            }
        }
    }


    /**
     * Overridden to do nothing. The progress the user sees comes only from the showLoadingProgress
     * and hideLoadingProgress calls in getProduct.
     */
    override fun setLoadingStatus(shown: Boolean, animate: Boolean) {
    }

    override fun showLottieView() {
    }

    override fun createEmptyView(container: LinearLayout?): View {
        return LayoutInflater.from(context)
                .inflate(R.layout.layout_empty_content, container, false)
    }

    override fun initLottieView() {
    }

    /**
     * Pull-to-refresh is off, so new loads come from paging or from setSortInfo.
     */
    override fun isRefreshEnable(): Boolean {
        return false
    }

    fun getProduct(
            categoryId: String?,
            subCategoryId: String?,
            page: Int,
            pageSize: Int,
            callback: ServiceCallback<ItemPlaceHolder>
    ) {
        // On any failure inside the request coroutine, this handler only hides the progress. The
        // ServiceCallback is not called.
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        hideLoadingProgress()
                    }
                }
            }
        }
        lifecycleScope.launch(exceptionHandler) {
            // These early returns come before showLoadingProgress, so a missing id shows no
            // progress and sends no data to the list.
            if (categoryId.isNullOrEmpty()) return@launch
            if (subCategoryId.isNullOrEmpty()) return@launch
            showLoadingProgress()
            val req = SearchRequestBean()
            val list = arrayListOf<String?>()
            list.add(categoryId)
            list.add(subCategoryId)
            req.categoryIds = list.toTypedArray()
            req.sortInfos = sortList
            // Turns the page number into a row offset. For example, page 2 with a pageSize of 20
            // gives a start of 40.
            req.start = page * pageSize
            val resultString = JSON.toJSONString(req)
            // The whole request goes to the server as one JSON string under the single key wd.
            val options = HashMap<String, String>(16)
            options["wd"] = resultString ?: ""
            val bean = withContext(Dispatchers.IO) {
                KWServiceGenerator.createService(KwAseService::class.java)
                        .kwGetProductData(options)
            }
            bean?.let {
                val items: MutableList<ItemPlaceHolder> = arrayListOf()
                // Only the first page checks for empty results. If it has no rows, the empty
                // callback runs and the list gets no onSuccess.
                if (page == 0) {
                    //第一次请求数据，如果没有数据就直接显示空布局了
                    val itemList = bean.content?.products?.rows
                    if (itemList.isNullOrEmpty()) {
                        empCallback?.invoke()
                        hideLoadingProgress()
                        return@launch
                    }
                }
                bean.content?.products?.rows?.let { items.addAll(it) }
                // The limit of 20 is fixed and does not depend on pageSize. With 12 rows on page
                // 3, the call is onSuccess(3, 3, items), which marks the end of the list. With 20
                // rows, the call is onSuccess(3, 4, items), so page 4 is asked for next.
                if (items.size < 20) {//没有更多了
                    callback.onSuccess(page, page, items)
                } else {
                    callback.onSuccess(page, page + 1, items)
                }
                hideLoadingProgress()

            }
        }
    }

}
