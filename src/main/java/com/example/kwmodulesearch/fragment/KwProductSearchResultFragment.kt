/*
 * Loads paged product results into the list that the base fragment drives. Each page comes from
 * loadProducts, which writes the offset into the request held by the shared view model and sends
 * it through mPresent. onProducts then turns the answer into rows. On the first page it also
 * stores the filter data in the view model, refreshes the activity header and puts the first-page
 * modules in front of the products. Most row callbacks change the view model's metaSelected, or
 * the keyword, and then ask the activity to filter again or call reLoad. The cart handlers read
 * the region id first and then pass the work to consumer objects.
 */
package com.example.kwmodulesearch.fragment

import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity
import com.example.kwmodulesearch.adapter.KwSearchBaseAdapter
import com.example.kwmodulesearch.model.RecommendRespModel
import com.example.kwmodulesearch.model.SearchRecommendModel
import com.example.kwmodulesearch.model.SearchRequestBean
import com.example.kwmodulesearch.model.SearchResponseBean
import com.example.kwmodulesearch.service.KwDigitalService
import com.example.kwmodulesearch.util.PreferencesUtil
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.TrackUtil
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.ItemService
import com.quarinex.component.base.ServiceCallback
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Product tab of the search result: pages of products (list or grid, as the user last chose) with
 * the corrections, precise attributes, category wall, nearby shops and advertising of the first
 * page; an empty result shows recommendations. Rows add to the cart, show other stores' stock and,
 * for an inventory search, add products to the activity's list.
 */
class KwProductSearchResultFragment : KwSearchResultBaseFragment() {
    /**
     * The add-to-cart icon last tapped and the picture of its product, for the cart animation.
     */
    var productIconView: View? = null
    var productIconUrl: String? = null

    /**
     * The same request object that the view model holds, changed in place on every page. When
     * there is no view model, loadProducts returns without ever calling the callback.
     */
    val searchRequest: SearchRequestBean?
        get() = mixSearchViewModel?.mSearchRequestBean

    companion object {
        /**
         * Rows per request. It is also the threshold for asking for another page and the size of
         * the recommendation request.
         */
        private const val PAGE_SIZE = 20

        fun getInstance(searchType: String?, typeId: Int): KwProductSearchResultFragment {
            val fragment = KwProductSearchResultFragment()
            fragment.setData(searchType, typeId)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first layout follows the stored format before any row arrives.
        applyLayoutManager(PreferencesUtil.getFormat(requireContext()))
    }

    override fun onResume() {
        super.onResume()
        // The cart count is read again on each resume, with no animation.
        refreshMiniCart(false)
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun createService(): ItemService<ItemPlaceHolder> {
        return object : ItemService<ItemPlaceHolder> {
            override fun getPageData(page: Int, pageSize: Int, callback: ServiceCallback<ItemPlaceHolder>) {
                // The pageSize given here is ignored. Paging always uses PAGE_SIZE.
                loadProducts(page, callback)
            }
        }
    }

    private fun loadProducts(page: Int, callback: ServiceCallback<ItemPlaceHolder>) {
        val request = searchRequest ?: return
        // start is a row offset, not a page number. For example, page 2 gives start 40 and rows
        // "20".
        request.start = page * PAGE_SIZE
        request.rows = PAGE_SIZE.toString()
        mPresent.getProduct(request)
            .map(SearchResultContentMapper)
            .subscribe(Consumer { content -> onProducts(page, content, callback) }, ProductDataErrorConsumer(callback))
    }

    private fun onProducts(page: Int, content: SearchResponseBean.ResultContent, callback: ServiceCallback<ItemPlaceHolder>) {
        // The format is read again for every page, so new rows match the form shown now.
        val grid = PreferencesUtil.getFormat(requireContext())
        val rows = content.products?.rows ?: emptyList<SearchResponseBean.ProductRow>()
        val items = ArrayList<ItemPlaceHolder>()
        // Only the first page carries the meta attributes for the filter drawer, the filter
        // content and the sale label. The activity then rebuilds its filter and shows the total
        // count on the OK button and the product tab.
        if (page == 0) {
            val host = activity as? KwMixedSearchResultActivity
            mixSearchViewModel?.mProductMetaList = content.metaAttrs
            mixSearchViewModel?.filterContent = content.filterContent
            mixSearchViewModel?.saleLabel = content.salesLabelObj
            host?.refreshFilterFragment()
            host?.setOkText(content.products?.count ?: 0)
            host?.setProductTabText(content.products?.count ?: 0)
            host?.showHeadView()
            items.addAll(firstPageItems(content, rows.isEmpty(), grid))
        }
        rows.forEach {
            it.isGrid = grid
            // The view model's flag is copied only when it is "1". Otherwise each row keeps its
            // own value.
            if (mixSearchViewModel?.inventoryFlag == "1") it.inventoryFlag = "1"
        }
        items.addAll(rows)
        // An empty first page gets a tip row with the keyword, which also tells whether any
        // property filter is set. Like a short page, it passes page as both numbers rather than
        // page + 1.
        if (page == 0 && rows.isEmpty()) {
            val error = SearchRecommendModel.SearchRecommendError(mixSearchViewModel?.searchWordKey)
            error.isHasFilter = !mixSearchViewModel?.metaSelected.isNullOrEmpty()
            items.add(error)
            callback.onSuccess(page, page, items)
            // This is called after onSuccess, so the recommendations are appended after the tip
            // row that is already in the adapter.
            loadRecommend()
            return
        }
        // A page of exactly 20 rows counts as full. With 40 products, pages 0 and 1 are full, and
        // page 2 returns no rows and only adds the end row.
        if (rows.size >= PAGE_SIZE) {
            callback.onSuccess(page, page + 1, items)
        } else {
            items.add(SearchRecommendModel.SearchRecommendEnd())
            callback.onSuccess(page, page, items)
        }
    }

    /**
     * The order of the modules is fixed: spelling hint, corrected words, advertising (taken from
     * the view model, not from the answer), top attributes, category wall, choice metas, extend
     * infos. empty tells the corrected-words row whether the page has no products.
     */
    private fun firstPageItems(content: SearchResponseBean.ResultContent, empty: Boolean, grid: Boolean): List<ItemPlaceHolder> {
        val items = ArrayList<ItemPlaceHolder>()
        if (!content.spellWord.isNullOrEmpty()) {
            items.add(SearchRecommendModel.SpellWordModel(content.spellWord, mixSearchViewModel?.searchWordKey))
        }
        if (!content.correctWordsTag.isNullOrEmpty()) {
            items.add(SearchRecommendModel.RecommendWordsModel(content.correctWordsTag, empty))
        }
        val advertise = mixSearchViewModel?.advertise
        if (advertise != null) {
            items.add(KwSearchBaseAdapter.AdvertiseModel(advertise.imageIcon, advertise.imageLink))
        }
        if (!content.topAttrs.isNullOrEmpty()) {
            items.add(SearchRecommendModel.SearchTopAttrsModel().apply {
                topAttrs = content.topAttrs
                isGrid = grid
            })
        }
        // The wall object itself is the row, and it is added only when its data list has entries.
        if (!content.categoryWall?.data.isNullOrEmpty()) {
            items.add(content.categoryWall)
        }
        // Choice metas without data are dropped. Each remaining one becomes its own row.
        content.choiceMetas?.filter { !it.datas.isNullOrEmpty() }?.forEach {
            items.add(SearchRecommendModel.SearchChoiceModel().apply {
                choiceMeta = it
                isGrid = grid
            })
        }
        content.extendInfos?.forEach {
            it.isGrid = grid
            items.add(it)
        }
        return items
    }

    /**
     * Recommendations under an empty result, added after the tip row.
     */
    private fun loadRecommend() {
        // Asks only for the first recommendation page. An empty list adds nothing, and errors go
        // to RecommendDataErrorConsumer.
        mPresent.getRecommendData(0, PAGE_SIZE).subscribe(Consumer { resp: RecommendRespModel ->
            val list = resp.rmdlist
            if (list.isEmpty()) return@Consumer
            // The rows go straight into the adapter's list, outside the paging callback, so the
            // whole list is redrawn.
            val items = adapter.items
            items.add(SearchRecommendModel.SearchRecommendHead())
            items.addAll(list)
            items.add(RecommendRespModel.RecommendModelEnd())
            adapter.notifyDataSetChanged()
        }, RecommendDataErrorConsumer)
    }

    /**
     * Loads the first page again (after a sort or filter change) and goes back to the top.
     */
    fun reLoad() {
        onRefresh()
        // After the reload the list returns to its first row.
        recyclerView?.scrollToPosition(0)
    }

    /**
     * Switches between grid (big picture) and list form.
     */
    fun setFormat(grid: Boolean) {
        // Only these four row types carry the grid flag. They are updated before the layout
        // manager is swapped, so the redraw binds them in the new form.
        adapter?.items?.forEach {
            when (it) {
                is SearchResponseBean.ProductRow -> it.isGrid = grid
                is SearchResponseBean.ExtendInfo -> it.isGrid = grid
                is SearchRecommendModel.SearchTopAttrsModel -> it.isGrid = grid
                is SearchRecommendModel.SearchChoiceModel -> it.isGrid = grid
            }
        }
        applyLayoutManager(grid)
        adapter?.notifyDataSetChanged()
    }

    private fun applyLayoutManager(grid: Boolean) {
        // List form uses a vertical LinearLayoutManager.
        recyclerView?.layoutManager = if (grid) StaggeredGridLayoutManagerFactory() else LinearLayoutManager(context)
    }

    /**
     * The head filters are hidden while the result has no property to filter by.
     */
    fun hideHeadFilter(): Boolean {
        // True also when there is no view model.
        return mixSearchViewModel?.mProductMetaList.isNullOrEmpty()
    }

    fun cartFlagView(): TextView? {
        return (activity as? KwMixedSearchResultActivity)?.getTvCartCount()
    }

    /**
     * Returns the window coordinates of the top-left corner of the view.
     */
    fun view2PointF(view: View): PointF {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return PointF(location[0].toFloat(), location[1].toFloat())
    }

    /**
     * Shows the new number of products in the cart once the product has reached it.
     */
    fun animateBezier(start: PointF, imageUrl: String?, count: Int) {
        // Without the activity's count view nothing happens. A count of 0 hides the badge but
        // keeps its space.
        val flag = cartFlagView() ?: return
        flag.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        flag.text = count.toString()
    }

    private fun refreshMiniCart(showAnimator: Boolean) {
        // A failed region lookup is replaced by the value of AddCartErrorMapper, so
        // MiniCartDataConsumer still runs. Without KWInternal or appProxy nothing is asked.
        KWInternal.getInstance()?.appProxy?.getRegionId()
            ?.onErrorReturn(AddCartErrorMapper)
            ?.subscribe(MiniCartDataConsumer(this, showAnimator), StoreAdd2CartErrorConsumer)
    }

    override fun onProductClick(skuid: String?, posCode: String?, type: Int) {
        SearchUtil.openProductDetailActivity(activity, skuid, posCode)
        // A missing keyword or skuid is sent as an empty string.
        val args = hashMapOf("keyword" to (KwSearchSingIeIntance.getInstance().kewWord ?: ""), "skuid" to (skuid ?: ""))
        TrackUtil.postResultClickEventId("200153", args)
    }

    override fun onAddCartClick(view: View, itemSkuId: String?, itemName: String?, accompanyFrom: Int) {
        // The tapped icon and the picture of the matching product row are kept before anything
        // else, for the animation. The picture is null when no product row has that skuId.
        productIconView = view
        productIconUrl = adapter?.items?.filterIsInstance<SearchResponseBean.ProductRow>()
            ?.firstOrNull { it.skuId == itemSkuId }?.skuPicCdnUrl
        // A detached fragment adds nothing to the cart.
        val fragmentActivity = activity ?: return
        KWInternal.getInstance()?.appProxy?.getRegionId()
            ?.onErrorReturn(AddCartErrorMapper)
            ?.subscribe(StoreAdd2CartConsumer(fragmentActivity, this, view, itemSkuId), StoreAdd2CartErrorConsumer)
    }

    override fun onStockClick(id: String?, type: String?, opt: String?) {
        // a row of no store (the online mall's) has no storeId; Retrofit takes no null query value
        mPresent.getStockData(id, type ?: "", opt).subscribe(Consumer { model ->
            KwStockDialogFragment.getInstance(id, type, opt, model.data?.storeList).show(childFragmentManager, null)
        }, StoreDataErrorConsumer)
    }

    /**
     * Inventory search: the product goes onto the activity's inventory list.
     */
    override fun onAddProduct2GuideList(skuId: String?, posCode: String?) {
        // Null values go out as empty strings.
        val params = hashMapOf(
            "activityId" to (mixSearchViewModel?.activityId ?: ""),
            "skuId" to (skuId ?: ""),
            "uid" to (SearchUtil.getUid() ?: "")
        )
        // The request runs on the io scheduler. The toast and the count update run on the main
        // thread.
        KWServiceGenerator.createService(KwDigitalService::class.java).add2Detail(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                KWInternal.getInstance()?.toast?.kwMakeToast(context, "已加入清单")
                updateDetailCount()
            }, StoreDataErrorConsumer)
    }

    override fun updateDetailCount() {
        (activity as? KwMixedSearchResultActivity)?.setDetailCountView()
    }

    override fun accurateClick(topAttr: SearchResponseBean.TopAttr?) {
        val attr = topAttr ?: return
        // The attribute replaces any values already chosen for its property with its single value.
        mixSearchViewModel?.metaSelected?.put(attr.propertyId, mutableListOf(attr.valueId))
        (activity as? KwMixedSearchResultActivity)?.filterChange()
    }

    override fun onCategoryWallItemClick(catalogId: String?) {
        // The category wall uses property "-1", the same key the filter drawer uses for the
        // category. A null id is stored as an empty string.
        mixSearchViewModel?.metaSelected?.put("-1", mutableListOf(catalogId ?: ""))
        (activity as? KwMixedSearchResultActivity)?.filterChange()
    }

    override fun correctWordsClick(correctWordTag: SearchResponseBean.CorrectWordTag?) {
        val word = correctWordTag?.name ?: return
        // The new word goes into the singleton, the view model and the request before the first
        // page is loaded again.
        KwSearchSingIeIntance.getInstance().kewWord = word
        mixSearchViewModel?.searchWordKey = word
        searchRequest?.keyStr = word
        reLoad()
    }

    override fun choiceClick(posCode: String?) {
        // Only reports the click. Nothing is filtered.
        TrackUtil.postResultClickEventId("200760", hashMapOf("keyword" to (KwSearchSingIeIntance.getInstance().kewWord ?: ""), "choice" to (posCode ?: "")))
    }

    override fun advertiseClick(gotoUrl: String?) {
        SearchUtil.openCmdOrH5(context, gotoUrl)
    }

    override fun feedbackClick() {
        (activity as? KwMixedSearchResultActivity)?.feedBack()
    }

    override fun cancelFilter() {
        // A new empty map replaces all property choices, and the price filter is set to "*" before
        // the activity filters again.
        mixSearchViewModel?.metaSelected = LinkedHashMap()
        searchRequest?.priceFilter = "*"
        (activity as? KwMixedSearchResultActivity)?.filterChange()
    }

    override fun openFilterClick() {
        (activity as? KwMixedSearchResultActivity)?.openFilterDrawer()
    }
}
