/*
 * Shows a vertical list of sub-category content for one navigation id, filled either from a per-id
 * cache held by the parent fragment's view model or from a network request. On view creation the
 * cache is checked first; on a miss, a coroutine fetches brand recommendations and passes the
 * filtered result to categoryList2. setItems builds the final list, stores it in that cache and
 * hands it to the adapter. The values set through getInstance must be in place before the view is
 * created, because the adapter type and the cache key are read then.
 */
package com.example.kwmodulesearch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.adapter.KwSearchSubNavAdapter
import com.example.kwmodulesearch.model.CollectionModel
import com.example.kwmodulesearch.model.NavNodeBean
import com.example.kwmodulesearch.model.SearchCategoryBrandModel
import com.example.kwmodulesearch.model.SearchCategoryLikeModel
import com.example.kwmodulesearch.model.SearchCategoryRankModel
import com.example.kwmodulesearch.service.KwRecommendService
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.cache.cacher.KWCacher
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class KwSearchCategoryInnerFragment : KidBaseFragment() {
    internal var navId: String? = null
    private var collectionModel: CollectionModel? = null
    /**
     * Passed to the adapter only when the view is created, so a later change does not reach an
     * adapter that already exists.
     */
    internal var type: String = "12"
    internal var position:Int = -1

    companion object {
        /**
         * Assigns the values straight onto the new instance rather than through an arguments
         * bundle.
         */
        fun getInstance(
            navId: String?,
            type: String,
            collectionModel: CollectionModel?, position: Int
        ): KwSearchCategoryInnerFragment {
            val fragment = KwSearchCategoryInnerFragment()
            fragment.setData(navId, type, collectionModel,position)
            return fragment
        }
    }

    private fun setData(navId: String?, type: String, collectionModel: CollectionModel?,position: Int) {
        this.navId = navId
        this.type = type
        this.collectionModel = collectionModel
        this.position = position
    }

    private var subCategoryAdapter: KwSearchSubNavAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.search_category_inner_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_sub_category)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        // The adapter is created before the cache check, so both branches below have an adapter to
        // fill.
        subCategoryAdapter = KwSearchSubNavAdapter(type)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_sub_category)?.let {
            it.adapter = subCategoryAdapter
        }
        val tempItemMap = (parentFragment as? AbstractKwSearchNavFragment)?.viewModel?.tempItemMap
        // A fetch is triggered when the parent is not an AbstractKwSearchNavFragment, when no
        // entry exists for navId, or when the cached list is empty.
        if (tempItemMap?.get(navId).isNullOrEmpty()) {
            getCategoryList(navId)
        } else if (subCategoryAdapter != null) {
            val tempItemMap = (parentFragment as? AbstractKwSearchNavFragment)?.viewModel
            subCategoryAdapter?.setItems(tempItemMap?.tempItemMap?.get(navId))
        }
    }

    private fun getCategoryList(navId: String?) {
        // The request itself catches its own exceptions and yields null. This handler therefore
        // only runs for failures elsewhere in the launched block. It clears the list and shows a
        // network error from a new coroutine on the same lifecycle scope.
        val exeptionHandler = CoroutineExceptionHandler { _, _ ->
            lifecycleScope.launch {
                subCategoryAdapter?.setItems(null)
                KWInternal.getInstance()?.toast?.kwMakeToast(activity, R.string.network_error)
            }
        }
        lifecycleScope.launch(exeptionHandler) {
            val brandItem = async {
                val model = try {
                    val params = LinkedHashMap<String, String>()
                    params["version"] = "v2"
                    params["storeid"] = "8000"
                    params["source"] = "1"
                    // A missing navId or missing account and device values are sent as empty
                    // strings instead of skipping the request.
                    params["tabId"] = navId ?: ""
                    params["uid"] = KWInternal.getInstance()?.authAccount?.uid ?: ""
                    params["guid"] = KWInternal.getInstance()?.appProxy?.deviceId ?: ""
                    params["pagenum"] = "0"
                    params["pagesize"] = "10"
                    params["scene"] = "RMD_CATEGORY_BRAND"
                    // When nothing is stored under this key the value defaults to true, which
                    // sends "1".
                    val defaultAge: Boolean =
                        KWCacher.getBoolean("key_default_baby", true)
                    params["defaultAge"] =
                        (if (defaultAge) "1" else "0")

                    KWServiceGenerator.createService(KwRecommendService::class.java)
                        .getCategoryBand(params)
                } catch (ignored: Exception) {
                    // A failed request gives a null brand list, and the flow still continues to
                    // categoryList2.
                    return@async null
                }
                // Only entries whose moduleId equals "50002" are kept. A null model or a null
                // rmdlist gives null.
                model?.rmdlist?.filter {
                    "50002" == it.moduleId
                }
            }
            categoryList2(this@KwSearchCategoryInnerFragment, navId, brandItem.await())
        }

    }

    /**
     * 初始化分类列表
     */
    internal fun setItems(
        navId: String?,
        rankModel: List<SearchCategoryRankModel.RmdModel>?,
        likeModel: List<SearchCategoryLikeModel.RmdModel>?,
        brandModel: List<SearchCategoryBrandModel.RmdModel>?,
        navNode: NavNodeBean?
    ) {
        // The final order is an optional ad at index 0, then the rank, like and brand groups, then
        // the sub-categories.
        val items: ArrayList<Any> = ArrayList()
        val rankList = ArrayList<SearchCategoryRankModel.RankModel?>()
        rankModel?.forEach {
            // firstOrNull can add null, so a group is added whenever its input list is non-empty.
            // For example, two rank entries with empty data give [null, null], and a RankModel
            // group is still added.
            rankList.add(it.data?.firstOrNull())
        }
        if (rankList.isNotEmpty()) {
            items.add(KwSearchCategoryItems.RankModel(rankList))
        }
        //猜你喜欢
        val likeList = ArrayList<SearchCategoryLikeModel.LikeModel?>()
        likeModel?.forEach {
            likeList.add(it.data?.firstOrNull())
        }
        if (!likeList.isNullOrEmpty()) {
            items.add(KwSearchCategoryItems.LikeModel(likeList))
        }
        //品牌圈
        val brandList = ArrayList<SearchCategoryBrandModel.BrandModel?>()
        brandModel?.forEach {
            brandList.add(it.data?.firstOrNull())
        }
        if (!brandList.isNullOrEmpty()) {
            items.add(KwSearchCategoryItems.BrandModel(brandList))
        }
        if (navNode != null) {
            //营销位
            val data = collectionModel?.data?.firstOrNull { it.id == navId }
            val ad: NavNodeBean.AdObject? = data?.banners?.firstOrNull()?.run {
                NavNodeBean.AdObject().also {
                    it.image = image
                    it.link = link
                    it._cntvalue = _cntvalue
                    it.name = name
                }
            } ?: navNode.data?.ad?.firstOrNull()
            // An ad whose image is null or blank is dropped entirely.
            if (ad != null && !ad.image.isNullOrBlank()) items.add(0, ad)

            val subCategoryList =
                navNode.data.subCategoryList
            items.addAll(subCategoryList)
        }
        val tempItemMap = (parentFragment as? AbstractKwSearchNavFragment)?.viewModel?.tempItemMap
        // The list is cached even when empty, but an empty entry fails the isNullOrEmpty check in
        // onViewCreated, so that navId is fetched again next time.
        tempItemMap?.put(navId, items)

        subCategoryAdapter?.setItems(items)
    }
}
