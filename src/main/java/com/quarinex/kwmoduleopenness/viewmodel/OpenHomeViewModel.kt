/*
 * Loads and holds the data for a home screen: a module layout, paged product lists for each tab,
 * the user's shop status and a ranking count, each published through its own LiveData or a
 * LiveData map keyed by tab or pool id. Each public query method launches a coroutine in
 * viewModelScope with its own CoroutineExceptionHandler. It then calls a private suspend helper
 * that builds a request map for KwOpenService, posts an OpenWrapperModel of page, hasMore and
 * rows, and reports hasMore through a callback. Most product lists pass through the batch
 * shop-status request first, so each row's isInShop flag is set before it is published. Shared
 * state links the calls: cityCodeLiveData, which queryHomeData fills from the location and later
 * list queries read, the local-life offset carried from page to page, and activityID, which
 * updateListCount stores and addProduct2List sends.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.function.net.KidException
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.gaode.KidLocationManager
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenChildModel
import com.quarinex.kwmoduleopenness.model.OpenChildRespModel
import com.quarinex.kwmoduleopenness.model.OpenCommonPoolProductModel
import com.quarinex.kwmoduleopenness.model.OpenHomeBroadcastRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeData
import com.quarinex.kwmoduleopenness.model.OpenHomeDataRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeFunctionModel
import com.quarinex.kwmoduleopenness.model.OpenHomeListInfoModel
import com.quarinex.kwmoduleopenness.model.OpenHomeListRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeModuleModel
import com.quarinex.kwmoduleopenness.model.OpenHomeShareModel
import com.quarinex.kwmoduleopenness.model.OpenHomeShortCutRespModel
import com.quarinex.kwmoduleopenness.model.OpenHotModel
import com.quarinex.kwmoduleopenness.model.OpenInsuranceModel
import com.quarinex.kwmoduleopenness.model.OpenInsuranceRespModel
import com.quarinex.kwmoduleopenness.model.OpenLocalLifeContentModel
import com.quarinex.kwmoduleopenness.model.OpenLocalLifeProductModel
import com.quarinex.kwmoduleopenness.model.OpenProductForShareModel
import com.quarinex.kwmoduleopenness.model.OpenProductModel
import com.quarinex.kwmoduleopenness.model.OpenProductRespModel
import com.quarinex.kwmoduleopenness.model.OpenRecommendProductModel
import com.quarinex.kwmoduleopenness.model.OpenShareDataModel
import com.quarinex.kwmoduleopenness.model.OpenShopRespModel4YunKe
import com.quarinex.kwmoduleopenness.model.OpenShopStatusModel
import com.quarinex.kwmoduleopenness.model.OpenStoreListModel
import com.quarinex.kwmoduleopenness.model.OpenWrapperModel
import com.quarinex.kwmoduleopenness.model.ReasonModel
import com.quarinex.kwmoduleopenness.service.KwOpenService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.random.Random

/**
 * An AndroidViewModel, so it can reach resources, strings and the location manager through the
 * Application; every coroutine here runs in viewModelScope and ends when the model is cleared.
 */
class OpenHomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Pixel sizes read once, on first use, from dimension resources; each is a nullable Int
     * because resources is read through a safe call.
     */
    val dp5 by lazy { getApplication<Application>().resources?.getDimensionPixelOffset(R.dimen.open_5dp) }
    val dp8 by lazy { getApplication<Application>().resources?.getDimensionPixelOffset(R.dimen.open_8dp) }
    val dp9 by lazy { getApplication<Application>().resources?.getDimensionPixelOffset(R.dimen.open_9dp) }
    val dp10 by lazy { getApplication<Application>().resources?.getDimensionPixelOffset(R.dimen.open_10dp) }
    val dp20 by lazy { getApplication<Application>().resources?.getDimensionPixelOffset(R.dimen.open_20dp) }
    val dp30 by lazy { getApplication<Application>().resources?.getDimensionPixelOffset(R.dimen.open_30dp) }

    /**
     * Id of the current ranking activity. updateListCount writes it and addProduct2ListInner sends
     * it, so an add made before any update sends an empty string.
     */
    var activityID: String? = null

    /**
     * 榜单商品数量
     */
    val homeListLiveData = MutableLiveData<Int>()

    /**
     * 首页模块数据
     */
    val homeModuleLiveData = MutableLiveData<OpenHomeData>()

    /**
     * 热销商品分页
     */
    val homeHotLiveData = MutableLiveData<OpenWrapperModel<OpenHotModel>>()

    /**
     * 全部商品分页
     */
    val homeProductLiveData = MutableLiveData<OpenWrapperModel<OpenProductModel>>()

    /**
     * 门店商品分页
     */
    val homeStoreProductLiveData = MutableLiveData<OpenWrapperModel<OpenProductModel>>()

    /**
     * 粉丝推荐分页
     */
    val homeFansLiveData = MutableLiveData<OpenWrapperModel<OpenRecommendProductModel>>()

    /**
     * 本地生活分页
     */
    val homeLocalLifeLiveData = MutableLiveData<OpenWrapperModel<OpenLocalLifeProductModel>>()

    /**
     * 保险，保险数据无分页
     */
    val homeInsuranceLiveData = MutableLiveData<OpenWrapperModel<OpenInsuranceModel>>()

    /**
     * 分类商品分页
     */
    val homeChildLiveData = MutableLiveData<OpenWrapperModel<OpenChildModel>>()

    /**
     * 推荐商品分页，按tabId区分
     */
    val homeRecommendLiveDataMap = mutableMapOf<String, MutableLiveData<OpenWrapperModel<OpenRecommendProductModel>>>()

    /**
     * 商品池商品，按poolIds区分
     */
    val homeCommodityPoolLiveDataMap = mutableMapOf<String, MutableLiveData<OpenWrapperModel<OpenProductForShareModel>>>()

    /**
     * Store pool products, one LiveData per poolIds string, created on demand by
     * queryStoreCommodityPoolProducts.
     */
    val storeCommodityPoolLiveDataMap = mutableMapOf<String, MutableLiveData<OpenWrapperModel<OpenProductForShareModel>>>()

    /**
     * 精选商品分页
     */
    val homeSelectProductLiveData = MutableLiveData<OpenWrapperModel<OpenProductModel>>()

    /**
     * 限售商品分页
     */
    val homeLimitCommodityPoolLiveData = MutableLiveData<OpenWrapperModel<OpenCommonPoolProductModel>>()

    /**
     * 门店编码、门店名称、节点编码
     */
    val storeCodeLiveData = MutableLiveData<Triple<String, String, String>>()

    /**
     * 城市编码和城市名称
     */
    val cityCodeLiveData = MutableLiveData<Pair<String, String>>()

    /**
     * 搜索类型
     */
    val searchLiveData = MutableLiveData<Int>()

    /**
     * Tab是否吸顶
     */
    private val tabAtTop = MutableLiveData<Boolean>()

    /**
     * Tab距离顶部像素
     */
    val tabTopPixel = MutableLiveData<Int>()

    /**
     * 是否开通自己店铺
     */
    val haveOwnShop = MutableLiveData<Boolean>()

    val scrollLiveData = MutableLiveData<Boolean>()

    /** The pool product opened last, and its place in the list. */
    val homeLastBrowsePid = MutableLiveData<String>()
    val homeLastBrowsePositionLiveData = MutableLiveData<Int>()

    /**
     * Back from a pool product's detail: its in-shop state is fetched again, so the row shows a
     * change made on the detail page.
     */
    fun onUserSearch(product: OpenProductForShareModel) {
        // The trailing lambda is the success callback, which fires only when the status reply
        // holds this sku, so the flag can turn true here but is never set back to false.
        queryShopProductStatus(product.skuid) { inShop ->
            if (inShop) product.isInShop = true
        }
    }

    /**
     * 本地生活请求接口时，保存返回的Offset
     */
    private var offset4Request: String? = null

    fun updateTabTopPixel(top: Int) {
        // Scales the offset by 1.5 and truncates, so 7 gives 10 and 10 gives 15.
        tabTopPixel.value = (top * 1.5f).toInt()
    }

    fun updateTabAtTop(isTop: Boolean) {
        tabAtTop.value = isTop
    }

    /**
     * Each call wraps tabAtTop in a new LiveData that drops repeated values, so an observer sees
     * only switches between top and not-top.
     */
    fun isTabAtTop(): LiveData<Boolean> = tabAtTop.distinctUntilChanged()

    fun updateStoreCodeAndName(storeCode: String?, storeName: String?, nodeCode: String?) {
        // Null or empty inputs are stored as empty strings, so observers of the Triple never get
        // nulls.
        storeCodeLiveData.value = Triple(if (storeCode.isNullOrEmpty()) "" else storeCode, if (storeName.isNullOrEmpty()) "" else storeName, if (nodeCode.isNullOrEmpty()) "" else nodeCode)
    }

    /**
     * Returns the same MutableLiveData under a read-only type.
     */
    fun getStoreCodeAndName(): LiveData<Triple<String, String, String>> {
        return storeCodeLiveData
    }

    /**
     * 1-线上，2-线下
     */
    fun updateSearchType(online: Boolean) {
        // Maps true to SEARCH_TYPE_ONLINE (1) and false to SEARCH_TYPE_OFFLINE (2).
        searchLiveData.value = if (online) SEARCH_TYPE_ONLINE else SEARCH_TYPE_OFFLINE
    }

    /**
     * 首页数据加载
     */
    fun queryHomeData(moreCallback: ((hasMore: Boolean) -> Unit)?, errorCallback: ((msg: String) -> Unit)?) {
        // Any failure from the four requests below lands here. A KidException reports its message,
        // any other error its toString, and paging is ended with false.
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            // The four requests run one after another, and the first to throw skips the rest, so
            // no module data is posted. queryStore4City also posts the city pair that the later
            // list queries read.
            val storeList = queryStore4City()
            // Null when the main response code is non-zero, but the shortcut request made inside
            // still has to succeed or the whole load fails.
            val homeModules = queryHomeCmsData()
            val shareModel = queryHomeShareData()
            val broadcast = queryBroadcastData()
            // Parts that came back null (no login, a non-zero code or result code) are still
            // passed into OpenHomeData as null.
            homeModuleLiveData.value = OpenHomeData(homeModules?.toMutableList(), shareModel, broadcast, storeList)
            // The home data has no next page, so success also reports false.
            moreCallback?.invoke(false)
        }
    }

    /**
     * 首页模块化接口
     */
    private suspend fun queryHomeCmsData(): List<OpenHomeModuleModel>? {
        // The layout and the shortcut list come from two separate requests. The shortcut request
        // asks for type 3, which parse2HomeModuleModel checks again.
        val all = KWServiceGenerator.createService(KwOpenService::class.java).queryHomeCmsData()
        val short = KWServiceGenerator.createService(KwOpenService::class.java).queryShortcut4Yunke(mapOf("type" to "3"))
        return parse2HomeModuleModel(all, short)
    }

    /**
     * Turns the two responses into an ordered list of modules, each tagged with a string type id
     * and holding OpenHomeFunctionModel entries built from positional arguments. A non-zero code
     * on the main response yields null. The shortcut response has no code check.
     */
    private fun parse2HomeModuleModel(homeDataRespModel: OpenHomeDataRespModel, homeShortCutRespModel: OpenHomeShortCutRespModel): List<OpenHomeModuleModel>? {
        if (homeDataRespModel.code != 0) {
            return null
        }
        // List order follows the blocks below: 101, the shortcut groups, 8, 6, 5, 4, then 7.
        val list: MutableList<OpenHomeModuleModel> = mutableListOf()
        // 101-右上角按钮，排除类型1
        homeDataRespModel.data?.rightNewBarBtns?.let { buttons ->
            val functions = mutableListOf<OpenHomeFunctionModel>()
            // Buttons of type 1 are skipped, and the rest form one module 101.
            buttons.filter { it.type != "1" }.forEach {
                functions.add(OpenHomeFunctionModel(null, it.icon, it.link, null, it._id, it.type, null, null, null, null, null, null, null, null, null))
            }
            list.add(OpenHomeModuleModel("101", functions))
        }
        // 2-快捷入口，仅类型3
        homeShortCutRespModel.data?.takeIf { it.type == "3" }?.functions?.forEach { shortCut ->
            val functions = mutableListOf<OpenHomeFunctionModel>()
            // Each shortcut group becomes its own module 2, so several type-2 modules can follow
            // one another.
            shortCut.items?.forEach {
                functions.add(OpenHomeFunctionModel(null, it.imageUrl, it.link, null, null, null, it.name, null, null, null, null, null, null, null, null))
            }
            list.add(OpenHomeModuleModel("2", functions))
        }
        // 8-广播
        homeDataRespModel.data?.broadcastList?.let { broadcasts ->
            val functions = mutableListOf<OpenHomeFunctionModel>()
            broadcasts.forEach {
                // Broadcast entries keep only their link and text.
                functions.add(OpenHomeFunctionModel(null, null, it.link, null, null, null, it.broadcastInfo, null, null, null, null, null, null, null, null))
            }
            list.add(OpenHomeModuleModel("8", functions))
        }
        // 6-渠道
        homeDataRespModel.data?.channelInfo?.let { channels ->
            val functions = mutableListOf<OpenHomeFunctionModel>()
            channels.forEach {
                // The channel type is passed in its string form.
                functions.add(OpenHomeFunctionModel(it.desc, it.icon, it.link, null, null, it.type.toString(), it.name, null, null, null, null, null, null, null, null))
            }
            list.add(OpenHomeModuleModel("6", functions))
        }
        // 5-活动位，类型1至少1项、类型2至少2项，且只取偶数个活动
        homeDataRespModel.data?.promotions?.let { promotions ->
            val functions = mutableListOf<OpenHomeFunctionModel>()
            // Keeps type 1 promotions with at least one item and type 2 promotions with at least
            // two. Any other type is dropped.
            val valid = promotions.filter {
                when (it.type) {
                    "1" -> (it.list?.size ?: 0) >= 1
                    "2" -> (it.list?.size ?: 0) >= 2
                    else -> false
                }
            }
            // Cuts the valid list to an even length: 5 valid promotions keep the first 4, 1 keeps
            // none, 0 stays 0.
            valid.take(valid.size - valid.size % 2).forEach { promotion ->
                val single = promotion.type == "1"
                // A type 1 promotion gives its first item and a type 2 promotion its first two.
                // Any later items are ignored.
                val items = if (single) promotion.list?.take(1) else promotion.list?.take(2)
                items?.forEach {
                    // A single item puts its icon in a later constructor slot, a paired item in
                    // the second slot, so the two layouts read the image from different fields.
                    functions.add(OpenHomeFunctionModel(it.subTitle, if (single) null else it.icon, it.link, null, it._id, null, it.title, null, null, if (single) it.icon else null, null, null, null, null, null))
                }
            }
            // Module 5 is added only when at least one entry was built.
            if (functions.isNotEmpty()) {
                list.add(OpenHomeModuleModel("5", functions))
            }
        }
        // 4-轮播图
        homeDataRespModel.data?.banners?.let { banners ->
            val functions = mutableListOf<OpenHomeFunctionModel>()
            banners.forEach {
                // Each banner keeps its icon, link and id.
                functions.add(OpenHomeFunctionModel(null, it.icon, it.link, null, it._id, null, null, null, null, null, null, null, null, null, null))
            }
            list.add(OpenHomeModuleModel("4", functions))
        }
        // 7-首页Tab，类型7必须带tabId
        homeDataRespModel.data?.kwHeartTab?.let { tabs ->
            val functions = mutableListOf<OpenHomeFunctionModel>()
            for (tab in tabs) {
                // Tabs whose type is not in OpenConstants.supportTabs are left out.
                if (!OpenConstants.supportTabs.contains(tab.type)) {
                    continue
                }
                // A type 7 tab with a null or blank tabId is left out.
                if (tab.type == "7" && tab.tabId.isNullOrBlank()) {
                    continue
                }
                // Tabs carry the most fields, among them tabId, poolIds and optClose, which match
                // inputs of queryRecommendProducts, the pool queries and queryTabProduct.
                functions.add(OpenHomeFunctionModel(tab.subTitle, tab.icon, tab.link, tab.type, tab._id, null, tab.title, null, tab.tabId, null, tab.selectedIcon, tab.unSelectedIcon, tab.poolIds, tab.poolNames, tab.optClose))
            }
            // Module 7 is added even if every tab was skipped, and the filter below then removes
            // it.
            list.add(OpenHomeModuleModel("7", functions))
        }
        // Removes modules whose function list is empty, so an empty banner array adds no module 4.
        return list.filter { it.moduleFunctions?.isEmpty() != true }
    }

    /**
     * 分享数据，已解析
     */
    private suspend fun queryHomeShareData(): OpenHomeShareModel? {
        val authModel = KWInternal.getInstance()?.authAccount
        val uid = authModel?.uid
        val skey = KWInternal.getInstance()?.authAccount?.skey
        // Without a non-blank uid and skey, the share data is not requested and null is returned.
        if (uid.isNullOrBlank() || skey.isNullOrBlank()) {
            return null
        }
        val map = mapOf(
            "uid" to uid,
            "skey" to skey,
            "source" to "1"
        )
        val rsp = KWServiceGenerator.createService(KwOpenService::class.java).queryShareData(map)
        if (rsp.code == 0) {
            val data = mutableListOf<OpenShareDataModel>()
            val gson = Gson()
            // timeActivityList is a JSON object whose values are arrays. Each array is parsed and
            // all of them are flattened into one list, so two keys with 2 and 3 items give 5
            // entries and the keys themselves are dropped.
            rsp.data?.timeActivityList?.let { jsonObject ->
                for (key in jsonObject.keySet()) {
                    val json = jsonObject.getAsJsonArray(key).toString()
                    // The anonymous TypeToken keeps the generic List type available to Gson at
                    // runtime.
                    val timeData = gson.fromJson<List<OpenShareDataModel>>(json, object : TypeToken<List<OpenShareDataModel>>() {}.type)
                    data.addAll(timeData)
                }
            }
            // currentTimeTag and timeTags come straight from the response.
            return OpenHomeShareModel(rsp.data?.currentTimeTag, data, rsp.data?.timeTags)
        }
        // A non-zero code yields null rather than an error.
        return null
    }

    /**
     * 广播数据
     */
    private suspend fun queryBroadcastData(): OpenHomeBroadcastRespModel? {
        val rsp = KWServiceGenerator.createService(KwOpenService::class.java).queryBroadcastData()
        // Keeps the whole response only for result code 0. Otherwise the broadcast part is null.
        return if (rsp.resultCode == 0) rsp else null
    }

    /**
     * 热销-商品分页
     */
    fun queryHotProducts(page: Int, moreCallback: ((hasMore: Boolean) -> Unit)?, errorCallback: ((msg: String) -> Unit)?) {
        // Same error path as the other paged queries: the message goes to errorCallback, and
        // hasMore is reported as false.
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            val hot = queryHotProductsInner(page)
            // hasMore is judged from the raw page before filtering. A page of 3 items with 2 out
            // of stock still reports true. A null result, as when not logged in, counts as 0 and
            // gives false.
            val hasMore = (hot?.size ?: 0) >= MIN_PAGE_SIZE
            // Only items whose valid and hasStock flags are both true are posted. A null flag
            // counts as false.
            homeHotLiveData.value = OpenWrapperModel(page, hasMore, hot?.filter { it.valid == true && it.hasStock == true })
            moreCallback?.invoke(hasMore)
        }
    }

    /**
     * 热销-商品分页-已解析，未登录时返回null
     */
    private suspend fun queryHotProductsInner(page: Int = 0): List<OpenHotModel>? {
        val uid = KWInternal.getInstance()?.authAccount?.uid
        val skey = KWInternal.getInstance()?.authAccount?.skey
        // Without a non-blank uid and skey, no request is made and null is returned.
        if (uid.isNullOrBlank() || skey.isNullOrBlank()) {
            return null
        }
        // The request runs on the IO dispatcher, with the page sent as text under pagenum.
        return withContext(Dispatchers.IO) {
            val hotParams = mapOf(
                "uid" to uid,
                "skey" to skey,
                "pagenum" to "$page"
            )
            val hotRsp = KWServiceGenerator.createService(KwOpenService::class.java).queryHotProducts(hotParams)
            // Returns the list, or null when data is missing. No response code is checked here.
            hotRsp.data?.list
        }
    }

    /**
     * 查询当前商品是否已在店铺中，在店铺中时回调
     */
    fun queryShopProductStatus(skuId: String?, isStore: Boolean = false, successCallback: ((isInShop: Boolean) -> Unit)?) {
        // Errors are swallowed, so the callback is simply not called.
        val handler = CoroutineExceptionHandler { _, _ ->
        }
        viewModelScope.launch(handler) {
            // A null sku ends the coroutine with no callback.
            skuId ?: return@launch
            // Asks about a one-item set and calls back with true only when the reply holds a
            // matching skuId.
            queryShopProductStatus(setOf(skuId), isStore)?.firstOrNull { it.skuId == skuId }?.let {
                successCallback?.invoke(true)
            }
        }
    }

    /**
     * 批量查询商品是否已在店铺中，已解析
     */
    private suspend fun queryShopProductStatus(skuIds: Set<String>, isStore: Boolean = false): List<OpenShopStatusModel>? {
        // Joins the ids with commas, so a set of a and b gives a,b. An empty set still sends an
        // empty string.
        val skuCodes = StringBuilder()
        skuIds.forEach {
            if (skuCodes.isNotEmpty()) {
                skuCodes.append(",")
            }
            skuCodes.append(it)
        }
        // A missing empId or uid is sent as an empty string.
        val empId = KWInternal.getInstance().authAccount?.empId ?: ""
        val uid = KWInternal.getInstance().authAccount?.uid ?: ""
        // type is 1 for the store variant and 2 otherwise.
        val map = mapOf(
            "type" to if (isStore) "1" else "2",
            "businessKey" to empId,
            "userId" to uid,
            "skuIds" to skuCodes.toString()
        )
        val rsp = KWServiceGenerator.createService(KwOpenService::class.java).queryShopProductStatus(map)
        // Returns content.result or null. Callers treat each entry returned as a sku that is in
        // the shop.
        return rsp.content?.result
    }

    /**
     * 全部商品或门店商品分页，storeCode为空时为全部商品
     */
    fun queryTabProduct(
        page: Int = 0,
        storeCode: String? = null,
        navigationId: String? = null,
        nodeCode: String? = null,
        optClose: String? = null,
        moreCallback: ((hasMore: Boolean) -> Unit)? = null,
        errorCallback: ((msg: String) -> Unit)?
    ) {
        // Errors end paging with false after the message is reported.
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            // Rows come back already filtered to in-stock products, with isInShop set.
            val rsp = queryTabProductInner(page, storeCode, navigationId, optClose, nodeCode)
            val rows = rsp.content?.products?.rows ?: emptyList()
            // With MIN_PAGE_SIZE at 1, any non-empty page allows another load and only an empty
            // page ends paging. Because out-of-stock rows are removed first, a page whose rows all
            // lacked stock also ends paging.
            val hasMore = rows.size >= MIN_PAGE_SIZE
            // A null or empty storeCode routes to the all-products LiveData, and any other value
            // to the store-products one.
            if (storeCode.isNullOrEmpty()) {
                homeProductLiveData.value = OpenWrapperModel(page, hasMore, rows)
            } else {
                homeStoreProductLiveData.value = OpenWrapperModel(page, hasMore, rows)
            }
            moreCallback?.invoke(hasMore)
        }
    }

    /**
     * 全部商品或门店商品，已解析，仅保留有库存的商品
     */
    private suspend fun queryTabProductInner(
        page: Int = 0,
        storeCode: String?,
        navigationId: String?,
        optClose: String? = null,
        nodeCode: String? = null
    ): OpenProductRespModel {
        return withContext(Dispatchers.IO) {
            val objParam = JSONObject()
            // Pages are ten rows: start is page * 10, so page 2 starts at row 20.
            objParam.put("start", page * 10)
            objParam.put("version", "v20220330")
            objParam.put("rows", "10")
            objParam.put("userId", KWInternal.getInstance().authAccount?.uid ?: "")
            // A null or blank optClose is sent as 0.
            objParam.put("optClose", if (optClose.isNullOrBlank()) "0" else optClose)
            // entityId is sent whenever storeCode is non-null, even when it is empty.
            storeCode?.let {
                objParam.put("entityId", it)
            }
            // belongEntityId is left out for a null nodeCode and for the fixed value 0000.
            if (nodeCode != null && nodeCode != "0000") {
                objParam.put("belongEntityId", nodeCode)
            }
            navigationId?.let {
                // The navigation id is wrapped in a one-element JSON array.
                objParam.put("navIds", JSONArray().apply { put(it) })
            }
            // The whole parameter object is sent as one JSON string under wd.
            val map = mapOf("wd" to objParam.toString())
            val rsp = KWServiceGenerator.createService(KwOpenService::class.java).queryTabProducts(map)
            rsp.content?.products?.rows?.let {
                val skuCodes = mutableSetOf<String>()
                val data = mutableListOf<OpenProductModel>()
                // Only rows with hasStock true are kept, and their sku ids are gathered for one
                // status request.
                it.filter { product -> product.hasStock == true }
                    .forEach { productModel ->
                        productModel.skuId?.let { skuId ->
                            skuCodes.add(skuId)
                        }
                        data.add(productModel)
                    }
                // 查询商品是否已在店铺中
                val status = queryShopProductStatus(skuCodes, !storeCode.isNullOrBlank())
                // Marks isInShop on each original row whose skuId matches a returned status, by a
                // nested loop over rows and statuses.
                status?.let { statuses ->
                    it.forEach { productModel ->
                        statuses.forEach { status ->
                            if (status.skuId == productModel.skuId) {
                                productModel.isInShop = true
                            }
                        }
                    }
                }
                // Replaces the rows in the response with the in-stock list, so the caller reads
                // the filtered page.
                rsp.content?.products?.rows = data
            } ?: let {
                // When rows is null but products exists, an empty list is put in its place.
                rsp.content?.products?.rows = mutableListOf()
            }
            return@withContext rsp
        }
    }

    /**
     * 粉丝推荐-分页
     */
    fun queryFansProducts(page: Int = 0, moreCallback: ((hasMore: Boolean) -> Unit)? = null, errorCallback: ((msg: String) -> Unit)?) {
        // Errors end paging with false after the message is reported.
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            // The page and the reason texts are fetched one after the other. If either throws,
            // nothing is posted.
            val fans = queryFansProductsInner(page)
            // 按推荐理由类型随机取一条文案
            val fansText = queryFansConfig()
            // On arrival each product's recReason holds a reason type. It is replaced by one text
            // chosen among the configs of that type, or set to null when none match or no configs
            // were found.
            fans.forEach {
                val fanList = fansText?.filter { fan -> fan.type == it.recReason }
                if (fanList.isNullOrEmpty()) {
                    it.recReason = null
                } else {
                    // nextInt(size) picks an index from 0 to size - 1, so with 3 matching texts
                    // each is equally likely.
                    val fanIndex = Random.nextInt(fanList.size)
                    it.recReason = fanList[fanIndex].text
                }
            }
            val hasMore = fans.size >= MIN_PAGE_SIZE
            homeFansLiveData.value = OpenWrapperModel(page, hasMore, fans)
            moreCallback?.invoke(hasMore)
        }
    }

    /**
     * 仅粉丝推荐数据
     */
    private suspend fun queryFansProductsInner(page: Int = 0): MutableList<OpenRecommendProductModel> {
        return withContext(Dispatchers.IO) {
            // Reads the city pair set by queryStore4City. While it is unset, the fixed default
            // code is sent.
            val cityCode = cityCodeLiveData.value?.first
            val uid = KWInternal.getInstance()?.authAccount?.uid ?: ""
            val map = mapOf(
                "version" to "v2",
                "source" to "4",
                "pagenum" to "$page",
                "pagesize" to "10",
                "citycode" to (cityCode ?: "320100"),
                "scene" to "RMD_RDHY_FNCS",
                "busiVersion" to "7",
                "uid" to uid
            )
            val rsp = KWServiceGenerator.createService(KwOpenService::class.java).queryRecommendProducts(map)
            // A non-zero errno is raised as a KidException, so the error callback receives errmsg.
            if (rsp.errno != 0) {
                throw KidException(rsp.errmsg)
            }
            val skuCodes = mutableSetOf<String>()
            val data = mutableListOf<OpenRecommendProductModel>()
            // Only recommend modules with moduleId 10006 contribute products, and their sku ids
            // are gathered for the status request.
            rsp.rmdlist?.filter { it.moduleId == "10006" }?.forEach { rmd ->
                rmd.data?.let { products ->
                    products.forEach {
                        it.skuid?.let { skuid ->
                            skuCodes.add(skuid)
                        }
                    }
                    data.addAll(products)
                }
            }
            // 查询商品是否已在店铺中
            val shop = queryShopProductStatus(skuCodes, false)
            // Marks each product whose skuid appears among the returned statuses.
            shop?.let { valid ->
                data.forEach {
                    valid.forEach { isIn ->
                        if (isIn.skuId == it.skuid) {
                            it.isInShop = true
                        }
                    }
                }
            }
            return@withContext data
        }
    }

    /**
     * 推荐理由文案
     */
    private suspend fun queryFansConfig(): List<ReasonModel>? {
        return withContext(Dispatchers.IO) {
            val fansText = OpenConstants.getFansText()
            // Uses the cached text unless it is empty or older than the fixed age limit, in
            // milliseconds, measured from its saved time. Otherwise it fetches the config again.
            return@withContext if (fansText.isNullOrEmpty() || (System.currentTimeMillis() - OpenConstants.getFansTextSaveTime()) > 9460800000L) {
                val cms = KWServiceGenerator.createService(KwOpenService::class.java).queryFansReasonConfig()
                val configs = cms.data?.reasonList
                // The text and its timestamp are cached only when the list is non-empty, so an
                // empty result is fetched again on the next call.
                if (!configs.isNullOrEmpty()) {
                    OpenConstants.saveFansText(Gson().toJson(configs))
                    OpenConstants.saveFansTextSaveTime(System.currentTimeMillis())
                }
                configs
            } else {
                val type = object : TypeToken<List<ReasonModel>>() {}.type
                // Parses the cached JSON back into ReasonModel items.
                Gson().fromJson<List<ReasonModel>>(fansText, type)
            }
        }
    }

    /**
     * 本地生活-分页
     */
    fun queryLocalLife(page: Int = 0, moreCallback: ((hasMore: Boolean) -> Unit)?, errorCallback: ((msg: String) -> Unit)?) {
        // Errors end paging with false after the message is reported.
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        // Loading page 0 clears the saved offset before the coroutine starts, so a refresh does
        // not carry the previous offset.
        if (page == 0) {
            // 第一页offset置空
            offset4Request = null
        }
        viewModelScope.launch(handler) {
            // Later pages send the offset returned by the previous reply.
            val life = queryLocalLifeInner(page, offset4Request)
            val rows = life?.rows
            // The new offset replaces the old one even when null, so a reply without one makes the
            // next page send none.
            offset4Request = life?.offset
            // Null rows count toward hasMore but are removed before posting.
            val hasMore = (rows?.size ?: 0) >= MIN_PAGE_SIZE
            homeLocalLifeLiveData.value = OpenWrapperModel(page, hasMore, rows?.filterNotNull())
            moreCallback?.invoke(hasMore)
        }
    }

    /**
     * 本地生活，按当前城市查询
     */
    private suspend fun queryLocalLifeInner(page: Int = 0, offset: String? = null): OpenLocalLifeContentModel? {
        // Uses the stored city code, or the fixed default when none is set.
        val cityCode = cityCodeLiveData.value?.first
        return withContext(Dispatchers.IO) {
            val params = mutableMapOf(
                "pageNo" to "$page",
                "adCode" to (cityCode ?: "320100")
            )
            // offset is sent only when non-null.
            offset?.let {
                params["offset"] = it
            }
            val life = KWServiceGenerator.createService(KwOpenService::class.java).queryLocalLifeProducts(params)
            // Returns content with no code check. Null content gives an empty, final page.
            life.content
        }
    }

    /**
     * 保险，无分页
     */
    fun queryInsuranceProducts(moreCallback: ((hasMore: Boolean) -> Unit)?, errorCallback: ((msg: String) -> Unit)?) {
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            // The list is fetched on IO and published as a single page 0 with hasMore false.
            val insuranceRespModel: OpenInsuranceRespModel = withContext(Dispatchers.IO) {
                KWServiceGenerator.createService(KwOpenService::class.java).queryInsuranceProducts()
            }
            // Null entries are removed before posting.
            homeInsuranceLiveData.value = OpenWrapperModel(0, false, insuranceRespModel.data?.filterNotNull())
            moreCallback?.invoke(false)
        }
    }

    /**
     * 分类商品，分页
     */
    fun queryChildProduct(page: Int, categoryId: String?, moreCallback: ((hasMore: Boolean) -> Unit)? = null, errorCallback: ((msg: String) -> Unit)?) {
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            val child = queryChildProductInner(page, categoryId)
            // hasMore depends only on whether data holds at least one item.
            val hasMore = (child.data?.size ?: 0) >= MIN_PAGE_SIZE
            homeChildLiveData.value = OpenWrapperModel(page, hasMore, child.data)
            moreCallback?.invoke(hasMore)
        }
    }

    /**
     * 分类商品，分页，按当前城市查询
     */
    private suspend fun queryChildProductInner(page: Int = 0, categoryId: String?): OpenChildRespModel {
        val cityCode = cityCodeLiveData.value?.first
        return withContext(Dispatchers.IO) {
            val params = mutableMapOf(
                "pageNo" to "$page",
                "cityCode" to (cityCode ?: "320100")
            )
            // categoryId is left out when null.
            categoryId?.let {
                params["categoryId"] = it
            }
            val childRsp = KWServiceGenerator.createService(KwOpenService::class.java).queryChildProducts(params)
            return@withContext childRsp
        }
    }

    /**
     * 推荐商品-分页
     */
    fun queryRecommendProducts(page: Int = 0, tabId: String, moreCallback: ((hasMore: Boolean) -> Unit)?, errorCallback: ((msg: String) -> Unit)?) {
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            val recommend = queryRecommendProductsInner(page, tabId)
            val hasMore = recommend.size >= MIN_PAGE_SIZE
            // One LiveData per tabId is created on the first result by getOrPut. An observer that
            // looks up a tab before then finds no entry unless it inserts one the same way.
            homeRecommendLiveDataMap.getOrPut(tabId) { MutableLiveData() }.value = OpenWrapperModel(page, hasMore, recommend)
            moreCallback?.invoke(hasMore)
        }
    }

    /**
     * 推荐商品
     */
    private suspend fun queryRecommendProductsInner(page: Int = 0, tabId: String): MutableList<OpenRecommendProductModel> {
        // Built like the fans request but with its own scene and a tabId, and without the errno
        // check.
        return withContext(Dispatchers.IO) {
            val cityCode = cityCodeLiveData.value?.first
            val map = HashMap<String, String>()
            map["version"] = "v2"
            map["source"] = "4"
            map["pagenum"] = "$page"
            map["pagesize"] = "10"
            map["citycode"] = cityCode ?: "320100"
            map["scene"] = "RMD_YK_SPTJ"
            map["busiVersion"] = "7"
            map["uid"] = KWInternal.getInstance().authAccount?.uid ?: ""
            map["tabId"] = tabId
            val rsp = KWServiceGenerator.createService(KwOpenService::class.java).queryRecommendProducts(map)
            val skuCodes = mutableSetOf<String>()
            val data = mutableListOf<OpenRecommendProductModel>()
            rsp.rmdlist?.filter { it.moduleId == "10006" }?.forEach { rmd ->
                rmd.data?.let { rmdData ->
                    // 收集当前模块商品编号
                    rmdData.forEach {
                        it.skuid?.let { skuId ->
                            skuCodes.add(skuId)
                        }
                    }
                    data.addAll(rmdData)
                }
            }
            // 查询商品是否已在店铺中
            val shop = queryShopProductStatus(skuCodes, false)
            shop?.let { valid ->
                data.forEach {
                    valid.forEach { isIn ->
                        if (isIn.skuId == it.skuid) {
                            it.isInShop = true
                        }
                    }
                }
            }
            return@withContext data
        }
    }

    /**
     * 精选商品，分页，已解析
     */
    fun querySelectProduct(page: Int = 0, moreCallback: ((hasMore: Boolean) -> Unit)?, errorCallback: ((msg: String) -> Unit)?) {
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            // Reuses the all-products request with no store, no navigation id and optClose 1, and
            // posts the result to its own LiveData.
            val select = queryTabProductInner(page, null, null, optClose = "1")
            val rows = select.content?.products?.rows ?: emptyList()
            val hasMore = rows.size >= MIN_PAGE_SIZE
            homeSelectProductLiveData.value = OpenWrapperModel(page, hasMore, rows)
            moreCallback?.invoke(hasMore)
        }
    }

    /**
     * 商品池商品，仅保留有库存且不重复的商品
     */
    fun queryCommodityPoolProducts(page: Int = 0, poolIds: String, moreCallback: ((hasMore: Boolean) -> Unit)?, errorCallback: ((msg: String) -> Unit)?) {
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            val param = HashMap<String, String>()
            // The pool is requested by the poolIds string together with the user's uid.
            param["poolid"] = poolIds
            param["uid"] = KWInternal.getInstance().authAccount.uid
            param["version"] = "20220315"
            val rsp = KWServiceGenerator.createService(KwOpenService::class.java).queryCommodityPoolInfoForShare(param)
            val skuCodes = mutableSetOf<String>()
            val data = mutableListOf<OpenProductForShareModel>()
            // Products whose stock_num is 0 or null are dropped. Any other value, negative ones
            // included, is kept.
            rsp.data?.products?.filter { product -> (product.stock_num ?: 0) != 0 && data.contains(product).not() }?.forEach {
                it.skuid?.let { skuId ->
                    skuCodes.add(skuId)
                }
                data.add(it)
            }
            // 查询商品是否已在店铺中
            val shop = queryShopProductStatus(skuCodes, false)
            shop?.let { valid ->
                data.forEach {
                    valid.forEach { isIn ->
                        if (isIn.skuId == it.skuid) {
                            it.isInShop = true
                        }
                    }
                }
            }
            // The whole pool comes in one reply, so hasMore is always false and page is only
            // echoed back. The LiveData is keyed by the poolIds string.
            homeCommodityPoolLiveDataMap.getOrPut(poolIds) { MutableLiveData() }.value = OpenWrapperModel(page, false, data)
            moreCallback?.invoke(false)
        }
    }


    /**
     * 限售商品池商品，仅保留有库存且不重复的商品
     */
    fun queryLimitCommodityPoolProducts(page: Int = 0, poolIds: String, moreCallback: ((hasMore: Boolean) -> Unit)?, errorCallback: ((msg: String) -> Unit)?) {
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            val param = HashMap<String, String>()
            param["poolid"] = poolIds
            param["usescenario"] = "1"
            val rsp = KWServiceGenerator.createService(KwOpenService::class.java).queryCommodityPoolInfo(param)
            val skuCodes = mutableSetOf<String>()
            val data = mutableListOf<OpenCommonPoolProductModel>()
            // Products from every pool in the reply are merged into one list. A product equal to
            // one already added from an earlier pool is skipped, as is one with zero or null
            // stock.
            rsp.data?.let {
                it.forEach { pool ->
                    pool.products?.filter { product -> (product.stock_num ?: 0) != 0 && data.contains(product).not() }?.forEach { product ->
                        product.skuid?.let { skuId ->
                            skuCodes.add(skuId)
                        }
                        data.add(product)
                    }
                }
            }
            // No shop status is applied here, and one shared LiveData is used rather than a map
            // keyed by poolIds.
            homeLimitCommodityPoolLiveData.value = OpenWrapperModel(page, false, data)
            moreCallback?.invoke(false)
        }
    }


    /**
     * 门店商品池商品，仅保留有库存且不重复的商品
     */
    fun queryStoreCommodityPoolProducts(page: Int = 0, storeCode: String?, poolIds: String, moreCallback: ((hasMore: Boolean) -> Unit)?, errorCallback: ((msg: String) -> Unit)?) {
        val handler = CoroutineExceptionHandler { _, e ->
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
            moreCallback?.invoke(false)
        }
        viewModelScope.launch(handler) {
            // A LinkedHashMap keeps the parameters in insertion order.
            val param = LinkedHashMap<String, String>()
            param["poolid"] = poolIds
            param["channel_id"] = "2"
            param["version"] = "20220315"
            param["uid"] = KWInternal.getInstance().authAccount.uid
            // store_id is added only for a non-empty storeCode.
            if (!storeCode.isNullOrEmpty()) {
                param["store_id"] = storeCode
            }
            val rsp = KWServiceGenerator.createService(KwOpenService::class.java).queryStoreCommodityPoolInfo(param)
            val skuCodes = mutableSetOf<String>()
            val data = mutableListOf<OpenProductForShareModel>()
            // Merges products across all returned pools, dropping those with zero or null stock
            // and those equal to one added from an earlier pool.
            rsp.data?.forEach { model ->
                model.products?.filter { product -> (product.stock_num ?: 0) != 0 && data.contains(product).not() }?.forEach {
                    it.skuid?.let { skuId ->
                        skuCodes.add(skuId)
                    }
                    data.add(it)
                }
            }
            // 查询商品是否已在店铺中
            val shop = queryShopProductStatus(skuCodes, false)
            shop?.let { valid ->
                data.forEach {
                    valid.forEach { isIn ->
                        if (isIn.skuId == it.skuid) {
                            it.isInShop = true
                        }
                    }
                }
            }
            // Posted under the poolIds key with hasMore false, since the reply holds the whole
            // pool.
            storeCommodityPoolLiveDataMap.getOrPut(poolIds) { MutableLiveData() }.value = OpenWrapperModel(page, false, data)
            moreCallback?.invoke(false)
        }
    }

    /**
     * 查询云客店铺是否存在
     */
    fun queryShop() {
        // Any failure is reported as having no shop.
        val handler = CoroutineExceptionHandler { _, _ ->
            haveOwnShop.value = false
        }
        viewModelScope.launch(handler) {
            val shop = queryShop4YunKe()
            // A shop counts as present when the reply has a non-empty userUid.
            val have = shop.content?.result?.userUid.isNullOrEmpty().not()
            haveOwnShop.value = have
        }
    }

    /**
     * 查询-云客店铺状态
     */
    private suspend fun queryShop4YunKe(): OpenShopRespModel4YunKe {
        return withContext(Dispatchers.IO) {
            KWServiceGenerator.createService(KwOpenService::class.java).queryShop4YunKe()
        }
    }

    /**
     * 添加云客商品
     */
    suspend fun addProduct2Shop(
        skuId: String?,
        storeId: String? = null,
        successCallback: ((exist: Boolean) -> Unit)?,
        errorCallback: ((msg: String?) -> Unit)?,
        stateCallback: ((state: Int) -> Unit)?
    ) {
        // The handler resets to STATE_IDLE on failure so the busy state never sticks.
        val handler = CoroutineExceptionHandler { _, e ->
            stateCallback?.invoke(OpenConstants.STATE_IDLE)
            // A KidException reports its message, and anything else its toString.
            if (e is KidException) {
                errorCallback?.invoke(e.message ?: e.toString())
            } else {
                errorCallback?.invoke(e.toString())
            }
        }
        viewModelScope.launch(handler) {
            // A null sku ends silently, before any loading state is sent.
            skuId ?: return@launch
            // Loading is signalled before the request, and idle after it on both success and error
            // replies.
            stateCallback?.invoke(OpenConstants.STATE_LOADING)
            val param = mutableMapOf("productId" to skuId)
            if (!storeId.isNullOrBlank()) {
                // dealerId is added only for a non-blank storeId.
                param["dealerId"] = storeId
            }
            val rsp = withContext(Dispatchers.IO) {
                KWServiceGenerator.createService(KwOpenService::class.java).addProduct2Shop(param)
            }
            // Codes "0" (added) and "1" (there already) both count as success; the callers are
            // told whether it was there already.
            if (rsp.code == "0" || rsp.code == "1") {
                successCallback?.invoke(rsp.code == "1")
            } else {
                // Any other code passes the reply's message, which may be null, to errorCallback.
                errorCallback?.invoke(rsp.message)
            }
            stateCallback?.invoke(OpenConstants.STATE_IDLE)
        }
    }

    /**
     * 加入榜单
     */
    fun addProduct2List(
        skuId: String?,
        successCallback: ((exist: Boolean?) -> Unit)? = null,
        errorCallback: ((msg: String?) -> Unit)? = null,
        stateCallback: ((state: Int) -> Unit)? = null
    ) {
        val handler = CoroutineExceptionHandler { _, e ->
            stateCallback?.invoke(OpenConstants.STATE_IDLE)
            // Same path as addProduct2Shop: the state goes back to idle, then the message is
            // reported.
            errorCallback?.invoke(
                when (e) {
                    is KidException -> {
                        e.message ?: e.toString()
                    }
                    else -> {
                        e.toString()
                    }
                }
            )
        }
        viewModelScope.launch(handler) {
            skuId ?: return@launch
            stateCallback?.invoke(OpenConstants.STATE_LOADING)
            val rsp = addProduct2ListInner(skuId)
            // Only code 0 counts as success, and exist is forwarded as given, possibly null.
            if (rsp.code == "0") {
                successCallback?.invoke(rsp.data?.exist)
                // The ranking count takes the new total from the reply, or 0 when it is missing.
                homeListLiveData.value = rsp.data?.num ?: 0
            } else {
                errorCallback?.invoke(rsp.message)
            }
            stateCallback?.invoke(OpenConstants.STATE_IDLE)
        }
    }

    /**
     * 加入榜单请求
     */
    private suspend fun addProduct2ListInner(skuId: String): OpenHomeListRespModel {
        return withContext(Dispatchers.IO) {
            val authAccount = KWInternal.getInstance().authAccount
            // activityID comes from the field stored by updateListCount. Missing account values
            // are sent as empty strings.
            val param = mapOf(
                "skuid" to skuId,
                "empId" to (authAccount?.empId ?: ""),
                "uid" to (authAccount?.uid ?: ""),
                "skey" to (authAccount?.skey ?: ""),
                "activityID" to (activityID ?: "")
            )
            KWServiceGenerator.createService(KwOpenService::class.java).addProduct2List(param)
        }
    }

    /**
     * 更新榜单数量
     */
    fun updateListCount() {
        // Errors are ignored, and the count stays as it was.
        val handler = CoroutineExceptionHandler { _, _ ->
        }
        viewModelScope.launch(handler) {
            // No activity info ends the update without touching the count.
            val list = queryLatestList() ?: return@launch
            list.activityID?.let {
                // Stores the id for later addProduct2List requests before asking for its count.
                activityID = it
                val count = queryNum4List(it)
                // A missing count is shown as 0.
                homeListLiveData.value = count ?: 0
            }
        }
    }

    /**
     * 当前活动
     */
    private suspend fun queryLatestList(): OpenHomeListInfoModel? {
        return withContext(Dispatchers.IO) {
            // Looks up the employee's latest activity by empId.
            KWServiceGenerator.createService(KwOpenService::class.java)
                .queryLatestList(mapOf("empId" to (KWInternal.getInstance().authAccount?.empId ?: ""))).data
        }
    }

    /**
     * 查询榜单[activityId]的商品数量
     */
    private suspend fun queryNum4List(activityId: String): Int? {
        return withContext(Dispatchers.IO) {
            KWServiceGenerator.createService(KwOpenService::class.java)
                .queryProductInList(mapOf("activityID" to activityId)).data?.num
        }
    }

    /**
     * 根据定位城市查询门店
     */
    private suspend fun queryStore4City(): List<OpenStoreListModel>? {
        var cityCode: String? = null
        var cityName: String? = null
        // Reads the location through KidLocationManager. Without a city, no city list is fetched
        // and the default applies.
        val location = KidLocationManager.getInstance(getApplication<Application>()).requestLocationOnlyCache()
        val city = location?.city
        if (city != null) {
            val cities = KWServiceGenerator.createService(KwOpenService::class.java).queryAllCity()
            // Finds the first city whose NAME, formatted through the open_text_city string, equals
            // the located city text. The match also records that NAME as cityName.
            cityCode = cities.data?.firstOrNull { code ->
                val matched = city == getApplication<Application>().getString(R.string.open_text_city, code.NAME)
                if (matched) {
                    cityName = code.NAME
                }
                matched
            }?.ID
        }
        // 未匹配到城市时使用默认城市
        cityCodeLiveData.postValue(
            if (cityCode.isNullOrEmpty()) Pair("320100", getApplication<Application>().getString(R.string.open_text_city_default))
            else Pair(cityCode, cityName ?: "")
        )
        // The store request uses the matched code or the fixed default, and asks for a page size
        // of 1.
        val params = mapOf(
            "city_code" to (cityCode ?: "320100"),
            "pageSize" to "1"
        )
        val store = KWServiceGenerator.createService(KwOpenService::class.java).queryStore4City(params)
        return store.data
    }

    /**
     * MIN_PAGE_SIZE of 1 means any page with at least one row reports hasMore, so paging ends only
     * on an empty page.
     */
    companion object {
        /**
         * 搜索类型-线上
         */
        const val SEARCH_TYPE_ONLINE = 1
        /**
         * 搜索类型-线下
         */
        const val SEARCH_TYPE_OFFLINE = 2
        /**
         * 判断是否还有更多数据的最少条数
         */
        const val MIN_PAGE_SIZE = 1
    }
}
