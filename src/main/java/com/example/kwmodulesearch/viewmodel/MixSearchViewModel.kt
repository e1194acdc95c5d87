/*
 * Holds the state behind a mixed search screen that shows tabs of result types, ads, a coupon and
 * filter buttons. The caller sets the public fields (search word, store, flags) first. It then
 * calls initMixRequest or initProductRequestBean to copy them into the two request beans.
 * kwGetMixedSearchData posts result rows to rowsBeanList, and setItems turns those rows into
 * TabLayout tabs plus one Bundle per row type in params. dealAdvertiseInfo picks coupon, suggest
 * and ads from a CMS payload; getCoupon, showCouponDialog and setPopInfo then read those picks, so
 * dealAdvertiseInfo runs first. Network work runs in viewModelScope coroutines whose exception
 * handlers decide what still happens on failure.
 */
package com.example.kwmodulesearch.viewmodel

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.BabyInfo
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.model.CartBaseInfo
import com.example.kwmodulesearch.model.KWMixedSearchRequestModel
import com.example.kwmodulesearch.model.KWStoreInfoModel
import com.example.kwmodulesearch.model.KwSocialebSearchProductRequestBean
import com.example.kwmodulesearch.model.MMZSearchStoreRequestBean
import com.example.kwmodulesearch.model.MixedSearchResponseBean
import com.example.kwmodulesearch.model.RowObject
import com.example.kwmodulesearch.model.SearchRequestBean
import com.example.kwmodulesearch.model.SearchResponseBean
import com.example.kwmodulesearch.mvp.CouponModel
import com.example.kwmodulesearch.service.KwAseService
import com.example.kwmodulesearch.service.KwBrokerService
import com.example.kwmodulesearch.service.KwCollectionService
import com.example.kwmodulesearch.service.KwPopService
import com.example.kwmodulesearch.util.BabyUtil
import com.example.kwmodulesearch.util.SearchUtil
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quarinex.component.cache.cacher.KWCacher
import com.quarinex.component.cache.cacher.action.StringAction
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.DeviceUtils
import com.quarinex.component.util.KWLogUtils
import com.quarinex.component.util.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MixSearchViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set from mSearchRequestBean.clone() at the end of initProductRequestBean. It stays null if
     * that clone throws CloneNotSupportedException.
     */
    var initRequestBean: SearchRequestBean? = null
    /**
     * Written by dealAdvertiseInfo (keyword match) and by getCoupon (first server coupon), and
     * read by showCouponDialog. dealAdvertiseInfo resets it to null before choosing again.
     */
    var coupon: Coupon? = null
    var suggest: Suggest? = null
    var advertise: Advertise? = null
    var storeAdvertise: StoreAdvertise? = null
    var hotInfo: RowObject? = null
    private var baseInfo: KWStoreInfoModel.BaseInfoBean? = null
    var babyInfo: BabyInfo? = null
    /**
     * Becomes true only after getCoupon gets a non-null response, and from then on getCoupon
     * returns at once.
     */
    var showCoupon: Boolean = false
    var mType = 0


    var saleLabel: SearchResponseBean.SalesLabelObj? = null
    /**
     * Filled by initMixRequest from appProxy.lastStore. setItems puts it in the activity tab URL
     * when storeId is empty, so initMixRequest must run before setItems for it to hold a value.
     */
    var mLastStoreCode: String? = null
    var pageSource: String? = null
    var mProductMetaList: List<SearchResponseBean.ProductMeta>? = null
    /**
     * Maps a propertyId to the selected valueIds. initProductRequestBean replaces it only when
     * skuMetaAttrs is non-empty. getFilterParams and setHeadButtonStatus read it to build the
     * filter JSON and the button labels.
     */
    var metaSelected: MutableMap<String, MutableList<String>> = LinkedHashMap()
    var filterContent: List<String>? = ArrayList()

    /**
     * Created once and reused, so the fields initMixRequest writes are the ones
     * kwGetMixedSearchData serialises.
     */
    private val kwMixedSearchRequestModel: KWMixedSearchRequestModel by lazy {
        KWMixedSearchRequestModel()
    }

    /**
     * The same instance is later put into the type 20 tab Bundle, so changes made to it after
     * setItems are not in that Bundle's value at the time of the put.
     */
    val mSearchRequestBean: SearchRequestBean by lazy {
        SearchRequestBean()
    }

    /**
     * Filled with postValue, so kwGetMixedSearchData can update it from any thread; observers get
     * the rows list, which can be null.
     */
    var rowsBeanList: MutableLiveData<List<MixedSearchResponseBean.RowsBean>> = MutableLiveData()

    /**
     * Keyed by the row type as a string ("1" to "10", "17" to "20"). setItems only writes entries,
     * so a key from an earlier search stays until the same type appears again.
     */
    var params: MutableMap<String, Bundle> = HashMap()
    var items: List<MixedSearchResponseBean.RowsBean> = ArrayList()
    var mall: String? = null
    var searchWordKey: String? = null
    /**
     * Replaced with a new instance on each initProductRequestBean call; observers of an older
     * instance see no later values.
     */
    var metaSelectedLiveData: MutableLiveData<Map<String, Any>>? = null
    /**
     * distinctUntilChanged compares maps with equals, so posting an equal meta/price map does not
     * notify observers again.
     */
    var metaSelectedLiveDataDis: LiveData<Map<String, Any>>? = null
    var isGlobal: Boolean = false
    /**
     * Every assignment is logged before it is stored.
     */
    var activityId: String? = null
        set(value) {
            KWLogUtils.d("xxx =${value}")
            field = value
        }
    var storeId: String? = null
    var storeName: String? = null
    var categoryId: String? = null
    var provideId: Int = 0
    var navcategoryIds: String? = null
    var inventoryFlag: String? = null
    var closeStockFilter: MutableLiveData<Boolean> = MutableLiveData()
    val context: Application = getApplication()


    /**
     * 搜索前置条件
     */
    fun initMixRequest() {
        // Copies the current search word, device id and page source. The caller must set
        // searchWordKey and pageSource before calling.
        kwMixedSearchRequestModel.keyStr = searchWordKey
        kwMixedSearchRequestModel.uniqId = DeviceUtils.getDeviceId(context)
        kwMixedSearchRequestModel.pagesource = pageSource
        // TextUtils.equals handles null, so a null inventoryFlag gives reqsource 0; only the exact
        // string "1" gives 3.
        if (TextUtils.equals(inventoryFlag, "1")) {
            kwMixedSearchRequestModel.reqsource = 3
        } else {
            kwMixedSearchRequestModel.reqsource = 0
        }

        kwMixedSearchRequestModel.type = mType
        // entityId is written only for a non-empty storeId; otherwise any earlier value on the
        // reused model stays.
        if (!TextUtils.isEmpty(storeId)) {
            kwMixedSearchRequestModel.entityId = storeId
        }
        // City and store codes are copied only when both KWInternal and its appProxy exist;
        // otherwise mLastStoreCode keeps its previous value.
        if (null != KWInternal.getInstance() && null != KWInternal.getInstance().appProxy) {
            mLastStoreCode = KWInternal.getInstance().appProxy.lastStore
            kwMixedSearchRequestModel.cityCode = KWInternal.getInstance().appProxy.cityCode
            kwMixedSearchRequestModel.storeCode = mLastStoreCode
        }
    }

    /**
     * 混合搜网络请求
     */
    fun kwGetMixedSearchData(callback: () -> Unit) {
        // The handler calls callback for any exception thrown in the block, so callback signals
        // failure only. A successful call reports through rowsBeanList instead.
        viewModelScope.launch(
            CoroutineExceptionHandler { _, _ ->
                callback()
            }) {

            val service = KWServiceGenerator.createService(KwAseService::class.java)
            // The whole request goes as one "wd" entry holding the JSON of
            // kwMixedSearchRequestModel, so initMixRequest must have filled it first.
            val map = hashMapOf(
                "wd" to Gson().toJson(this@MixSearchViewModel.kwMixedSearchRequestModel)
            )
            service.kwGetMixedSearchData(map).apply {

                // A null response posts nothing. A response without content posts null rows.
                this?.let { mixedSearchResponseBean ->
                    rowsBeanList.postValue(mixedSearchResponseBean.content?.rows)
                }
            }
        }
    }

    /**
     * 搜索商品的前置条件
     */
    fun initProductRequestBean() {
        mSearchRequestBean.keyStr = searchWordKey
        mSearchRequestBean.pagesource = pageSource
        mSearchRequestBean.cityCode = KWInternal.getInstance()?.appProxy?.cityCode
        mSearchRequestBean.uniqId = DeviceUtils.getDeviceId(context)
        // extendEnums becomes "1" only when storeId, skuCooperatorId, selfShopId, cardId, couponId
        // and pmRuleId are all null or blank and inventoryFlag is not "1". Otherwise it keeps
        // whatever the caller set.
        if (storeId.isNullOrBlank()) {
            if (mSearchRequestBean.skuCooperatorId.isNullOrBlank()) {
                if (mSearchRequestBean.selfShopId.isNullOrBlank()) {
                    if (mSearchRequestBean.cardId.isNullOrBlank()) {
                        if (mSearchRequestBean.couponId.isNullOrBlank()) {
                            if (mSearchRequestBean.pmRuleId.isNullOrBlank() && inventoryFlag != "1") {
                                mSearchRequestBean.extendEnums = "1"
                            }
                        }
                    }
                }
            }
        }

        // Latitude and longitude come from the KWCacher string cache and may be null if nothing
        // was cached.
        mSearchRequestBean.lat =
            KWCacher.getInstance().get(StringAction("key_location_latitude"))
        mSearchRequestBean.lon =
            KWCacher.getInstance().get(StringAction("key_location_longitude"))
        if (TextUtils.equals(inventoryFlag, "1")) {
            mSearchRequestBean.reqsource = 3
        } else {
            mSearchRequestBean.reqsource = 0
            // address is set inside the subscription, so it changes whenever the Observable emits,
            // not necessarily before initRequestBean is cloned below.
            KWInternal.getInstance().appProxy?.regionId?.subscribe(Consumer<String> {
                mSearchRequestBean.address = it
            })
        }

        if (!TextUtils.isEmpty(storeId)) mSearchRequestBean.entityId = storeId
        // Each call with isGlobal true adds "-2_2" again, so calling twice leaves two copies in
        // skuMetaAttrs.
        if (isGlobal) {
            if (null != mSearchRequestBean.skuMetaAttrs) {
                mSearchRequestBean.skuMetaAttrs.add("-2_2")
            } else {
                val skuMetaAttrs = ArrayList<String>()
                skuMetaAttrs.add("-2_2")
                mSearchRequestBean.skuMetaAttrs = skuMetaAttrs
            }
        }
        // This runs after the isGlobal step, so the added attribute also shows up in metaSelected.
        if (!mSearchRequestBean.skuMetaAttrs.isNullOrEmpty()) {
            metaSelected = SearchUtil.skuMetaAttrsToMetaSelected(
                mSearchRequestBean.skuMetaAttrs,
                null
            )
        }
        // The initial value holds the processed meta selection and a price of "*".
        metaSelectedLiveData = MutableLiveData<Map<String, Any>>(
            hashMapOf<String, Any>(
                "meta" to SearchUtil.dealMetaSelected(metaSelected),
                "price" to "*"
            )
        )
        metaSelectedLiveDataDis = metaSelectedLiveData?.let { Transformations.distinctUntilChanged(it) }
        try {
            // The snapshot keeps the request as it stood after setup, so it can be compared with
            // or restored over later edits to mSearchRequestBean.
            this.initRequestBean = mSearchRequestBean.clone() as SearchRequestBean
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }

    }

    /**
     * 广告
     */
    fun dealAdvertiseInfo(data: CMSHotDefaultKeyBean.DataBean?, callback: () -> Unit) {
        // Clearing all four first means a null payload, or a payload with no match, leaves no
        // earlier ad or coupon behind. callback runs only when data is non-null.
        advertise = null
        storeAdvertise = null
        coupon = null
        suggest = null
        data?.let {
            // The flag is posted, so it reaches observers even when this method runs off the main
            // thread.
            closeStockFilter.postValue(it.isCloseStockFilter)

            //【融合】优惠券
            it.couponList?.let { couponBeanList ->
                couponBeanList.find { couponBean ->
                    !couponBean.keywords.isNullOrBlank() && !couponBean.couponId.isNullOrBlank() && couponBean.keywords
                        .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().contains(searchWordKey)
                }?.apply {
                    // The coupon picked is the first one whose comma-separated keywords contain
                    // searchWordKey exactly. For example, keywords "milk,diaper," split into milk
                    // and diaper after the trailing empty part is dropped. The word "milk"
                    // matches, while "mil" does not.
                    this@MixSearchViewModel.coupon = Coupon(this.couponId, this.image)
                }
            }

            //【融合】智能推荐词
            it.suggestSwitch?.let { suggestSwitch ->

                if (it.suggestSwitch.isOpen && !it.suggestSwitch.icon.isNullOrBlank()) {
                    // The suggestion needs the switch open and a non-blank icon; a missing link
                    // becomes an empty string.
                    this.suggest = Suggest(
                        it.suggestSwitch?.icon ?: "", it.suggestSwitch?.link ?: ""
                    )
                }
            }

            //【融合】热销榜单
            val hotKeyBean = it.hotKey?.find {
                // Hot and default keys are matched against KwSearchSingIeIntance's kewWord, not
                // searchWordKey, and need both an image and an image_link.
                KwSearchSingIeIntance.getInstance().kewWord == it.name && !it.image.isNullOrBlank() && !it.image_link.isNullOrBlank()
            }
            val defaultBean = it.defaultKey?.find {
                KwSearchSingIeIntance.getInstance().kewWord == it.name && !it.image.isNullOrBlank() && !it.image_link.isNullOrBlank()
            }

            //【融合】默认Banner推荐
            val bannerBean = it.banner?.firstOrNull()

            //【融合】搜索推荐
            val rowObject = it.row
            val picUrl = rowObject?.picUrl
            val jumpUrl = rowObject?.picJumpUrl
            val hotImage = hotKeyBean?.image
            val hotLink = hotKeyBean?.image_link
            val defaultImage = defaultBean?.image
            val defaultLink = defaultBean?.image_link
            val bannerImage = bannerBean?.image
            val bannerLink = bannerBean?.link
            // Only one ad is kept, in this priority order: row picture, then hot key, default key
            // and first banner. Each source needs both an image and a link. If the row picUrl is
            // blank but a hot key has both, the hot key wins. If no source qualifies, advertise
            // stays null.
            when {
                // Only the row-based ad carries _cntvaluepic as imageCtn; the other three leave it
                // null.
                !picUrl.isNullOrBlank() && !jumpUrl.isNullOrBlank() -> {
                    this.advertise = Advertise(
                        picUrl ?: "",
                        jumpUrl ?: "",
                        it.row._cntvaluepic
                    )
                }

                !hotImage.isNullOrBlank() && !hotLink.isNullOrBlank() -> {
                    this.advertise = Advertise(
                        hotImage ?: "",
                        hotLink ?: ""
                    )
                }

                !defaultImage.isNullOrBlank() && !defaultLink.isNullOrBlank() -> {
                    this.advertise = Advertise(
                        defaultImage ?: "",
                        defaultLink ?: ""
                    )
                }

                !bannerImage.isNullOrBlank() && !bannerLink.isNullOrBlank() -> {
                    this.advertise = Advertise(
                        bannerImage ?: "",
                        bannerLink ?: ""
                    )
                }
            }

            //【商家】搜索推荐
            it.storeKey?.let { storeKeyList ->
                storeKeyList.find { it ->
                    !it.keyword.isNullOrBlank() && !it.pic.isNullOrBlank() && !it.businessid.isNullOrBlank() && it.keyword.split(
                        ",".toRegex()
                    ).dropLastWhile { it.isEmpty() }.toTypedArray().contains(searchWordKey)
                }?.apply {
                    // Uses the first storeKey entry whose comma-separated keyword list contains
                    // searchWordKey and whose pic and businessid are non-blank; storeid may still
                    // be null.
                    this@MixSearchViewModel.storeAdvertise = StoreAdvertise(
                        this.pic,
                        this.businessid,
                        this.storeid,
                        this._cntvalue
                    )
                }
            }
            // Runs after every field above is set, so the caller can read coupon, suggest,
            // advertise and storeAdvertise together.
            callback()
        }
    }

    /**
     * Reads coupon, so it only works after dealAdvertiseInfo or getCoupon has set one; a blank
     * couponId ends it at once.
     */
    private fun showCouponDialog(callback: (Coupon?, CouponModel) -> Unit) {

        if (coupon?.couponId.isNullOrBlank()) return
        val params = HashMap<String, String>()
        params["cid"] = coupon?.couponId ?: ""
        // A missing account sends an empty uid, not skipping the request.
        params["uid"] = KWInternal.getInstance()?.authAccount?.uid ?: ""

        viewModelScope.launch(
            CoroutineExceptionHandler { _, _ ->

            }) {
            val service = KWServiceGenerator.createService(KwBrokerService::class.java)
            // callback fires only when code is "0" and content is non-null. Other responses and
            // any thrown exception end with no call.
            service.getCouponDetail(params)?.apply {
                if (this.code == "0" && this.content != null) {
                    callback((this@MixSearchViewModel.coupon), this)
                }
            }
        }
    }

    /**
     * Guarded by showCoupon, so a successful response lets the server request run only once per
     * ViewModel.
     */
    fun getCoupon(callback: (Coupon?, CouponModel) -> Unit) {
        if (showCoupon) return
        // If the request throws, the coupon found earlier by dealAdvertiseInfo can still be shown.
        // showCoupon stays false on this path, so a later call tries again.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            showCouponDialog(callback)
        }) {
            val service = KWServiceGenerator.createService(KwCollectionService::class.java)
            val map = hashMapOf("keywords" to (searchWordKey ?: ""))
            // The first server coupon replaces the keyword-matched one only when its couponId is
            // non-blank; otherwise the earlier coupon is kept.
            service.getCoupon(map)?.apply {
                if (this.data != null && this.data.isNotEmpty()) {
                    this.data.firstOrNull()?.let { couponsBean ->
                        if (!couponsBean.couponId.isNullOrBlank()) {
                            this@MixSearchViewModel.coupon =
                                Coupon(couponsBean.couponId, couponsBean.image)

                        }
                    }
                }
                // A null response skips this whole block, leaving showCoupon false.
                showCouponDialog(callback)
                //设置不重复请求和不显示
                showCoupon = true
            }
        }
    }

    /**
     * 加车 数量的查询
     */
    fun kwQueryCartData(callback: (CartBaseInfo.SubBlockInfo) -> Unit) {
        // onErrorReturn swaps any error for a pair of empty strings, so the subscription completes
        // without reaching an error handler.
        KWInternal.getInstance().appProxy?.addressEntity
            ?.onErrorReturn { android.util.Pair<String, String>("", "") }
            ?.subscribe(Consumer<android.util.Pair<String, String>> { })
    }

    fun setPopInfo(callback: (KWStoreInfoModel.BaseInfoBean) -> Unit) {
        // A cached baseInfo is passed back at once only when babyInfo is set. The fresh fetch
        // below still runs, so callback can fire twice.
        if (babyInfo != null) {
            baseInfo?.let {
                callback(it)
            }
        }
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->

        }) {
            val param = HashMap<String, String>(16)
            // Reads storeAdvertise from dealAdvertiseInfo. Without it, business_id is sent empty
            // and store_id is left out.
            param["business_id"] = this@MixSearchViewModel.storeAdvertise?.businessId ?: ""
            param["flag"] = "63"
            if (!this@MixSearchViewModel.storeAdvertise?.storeId.isNullOrBlank()) {
                param["store_id"] = this@MixSearchViewModel.storeAdvertise?.storeId ?: ""
            }
            val service = KWServiceGenerator.createService(KwPopService::class.java)
            service.kwGetStoreInfo(param)?.apply {
                data?.apply {
                    base_info?.apply {
                        // The result is cached even when icon or shop_name is blank. callback only
                        // gets info that has both.
                        this@MixSearchViewModel.baseInfo = this
                        if (!icon.isNullOrBlank() && !shop_name.isNullOrBlank()) {
                            callback(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据混合搜索结果生成标签页及各标签的页面参数
     */
    fun setItems(mTabLayout: TabLayout?, rowsBeen: List<MixedSearchResponseBean.RowsBean>?) {
        val application = getApplication<Application>()
        // items and the tabs are reset before the empty check, so a null or empty list leaves an
        // empty TabLayout; params is left as it was.
        items = rowsBeen ?: ArrayList()
        mTabLayout?.removeAllTabs()
        if (rowsBeen == null || rowsBeen.isEmpty()) return
        // count is the summed text width of all tab titles. Adding one _20dp gap per tab gives the
        // width the tabs need at minimum spacing.
        val count = measureWidth(rowsBeen)
        val totalWidth =
            rowsBeen.size * application.resources.getDimensionPixelOffset(R.dimen._20dp) + count
        val tabInterval: Float
        // If the tabs overflow the screen, each gap is fixed at _20dp. Otherwise the spare width
        // is shared out. For example, with a 1080px screen, three tabs whose text totals 480px and
        // a 60px _20dp, 660 fits. Each gap is then (1080-480)/3 = 200px, split into 100px margins.
        tabInterval = if (totalWidth > application.resources.displayMetrics.widthPixels) {
            application.resources.getDimensionPixelOffset(R.dimen._20dp).toFloat()
        } else {
            (application.resources.displayMetrics.widthPixels - count).toFloat() / rowsBeen.size
        }
        for (i in rowsBeen.indices) {
            val rowsBean = rowsBeen[i]
            // Types 1 to 10 are handled here and 17 to 20 in the second when. Any other type still
            // gets a tab but no Bundle in params.
            when (rowsBean.type) {
                1 -> {
                    val bundle = Bundle()
                    bundle.putInt("event_id", provideId)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["1"] = bundle
                }

                2 -> {
                    // String.format writes a null searchWordKey as the text "null"; the values go
                    // into the URL as they are.
                    val url = String.format(
                        "https://search.example/home.html#/result/service?key=%s&entityid=%s&refresh=no",
                        searchWordKey,
                        Utils.kwConvertNull(storeId)
                    )
                    val bundle = Bundle()
                    bundle.putString("key", searchWordKey)
                    bundle.putString("search_url", url)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["2"] = bundle
                }

                // 活动
                3 -> {
                    // With a storeId, the storeid query value is left empty and the store goes in
                    // entityid; otherwise mLastStoreCode from initMixRequest is used.
                    val url = if (!TextUtils.isEmpty(storeId)) {
                        String.format(
                            "https://search.example/home.html#/result/active?key=%s&storeid=%s&entityid=%s&refresh=no",
                            searchWordKey,
                            "",
                            Utils.kwConvertNull(storeId)
                        )
                    } else {
                        String.format(
                            "https://search.example/home.html#/result/active?key=%s&storeid=%s&entityid=%s&refresh=no",
                            searchWordKey,
                            mLastStoreCode,
                            Utils.kwConvertNull(storeId)
                        )
                    }
                    val bundle = Bundle()
                    bundle.putString("key", searchWordKey)
                    bundle.putString("search_url", url)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["3"] = bundle
                }

                // 租赁
                4 -> {
                    val url = String.format(
                        "https://search.example/home.html#/result/rent?key=%s&entityid=%s&categoryid=%s&navcategoryids=%s&refresh=no",
                        searchWordKey,
                        Utils.kwConvertNull(
                            storeId
                        ),
                        Utils.kwConvertNull(categoryId),
                        Utils.kwConvertNull(navcategoryIds)
                    )
                    val bundle = Bundle()
                    bundle.putString("key", searchWordKey)
                    bundle.putString("search_url", url)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["4"] = bundle
                }

                5 -> {
                    val bundle = Bundle()
                    bundle.putString("key", searchWordKey)
                    bundle.putInt("event_id", provideId)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["5"] = bundle
                }

                6 -> {
                    val bundle = Bundle()
                    bundle.putString("key", searchWordKey)
                    bundle.putInt("event_id", provideId)
                    bundle.putString("shopid", storeId)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["6"] = bundle
                }

                7 -> {
                    val bundle = Bundle()
                    bundle.putString("key", searchWordKey)
                    bundle.putInt("event_id", provideId)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["7"] = bundle
                }

                8 -> {
                    val bundle = Bundle()
                    bundle.putString("key", searchWordKey)
                    bundle.putInt("event_id", provideId)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["8"] = bundle
                }

                //课程
                9 -> {
                    val url = String.format(
                        "https://search.example/home.html#/result/course?key=%s&refresh=no",
                        searchWordKey
                    )
                    val bundle = Bundle()
                    bundle.putString("key", searchWordKey)
                    bundle.putString("search_url", url)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["9"] = bundle
                }

                10 -> {
                    val bundle = Bundle()
                    bundle.putString("key", searchWordKey)
                    bundle.putInt("event_id", provideId)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["10"] = bundle
                }
                else -> {
                }
            }
            when (rowsBean.type) {
                17 -> {
                    val bundle = Bundle()
                    bundle.putString("keyword", searchWordKey)
                    bundle.putInt("event_id", provideId)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["17"] = bundle
                }
                18 -> {
                    val bean = KwSocialebSearchProductRequestBean()
                    bean.keyStr = searchWordKey
                    val bundle = Bundle()
                    bundle.putString("keyword", searchWordKey)
                    bundle.putSerializable("search_request", bean)
                    bundle.putInt("event_id", provideId)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["18"] = bundle
                }
                19 -> {
                    val bean = MMZSearchStoreRequestBean()
                    bean.keyStr = searchWordKey
                    val bundle = Bundle()
                    bundle.putString("keyword", searchWordKey)
                    bundle.putSerializable("search_request", bean)
                    bundle.putInt("event_id", provideId)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["19"] = bundle
                }
                20 -> {
                    val bundle = Bundle()
                    bundle.putInt("event_id", provideId)
                    // The tab receives the live mSearchRequestBean together with inventoryFlag and
                    // the store name.
                    bundle.putSerializable("search_request", mSearchRequestBean)
                    bundle.putString("inventoryFlag", inventoryFlag)
                    bundle.putString("shopname", storeName)
                    bundle.putString("search_type_name", rowsBean.title)
                    bundle.putString("search_type_count", rowsBean.records.toString())
                    params["20"] = bundle
                }
            }
            // Counts above 99 use the max string with "99", so 150 records shows 99 while exactly
            // 99 uses the normal format. measureWidth formats titles the same way, so the measured
            // widths match.
            val title =
                if (rowsBean.records > 99) {
                    application.getString(
                        R.string.search_tab_text_max,
                        rowsBean.title,
                        99.toString()
                    )
                } else {
                    application.getString(
                        R.string.search_tab_text,
                        rowsBean.title, rowsBean.records.toString()
                    )
                }
            // Half the gap goes on each side of the tab, so two neighbours together make one full
            // interval.
            addTabView(mTabLayout, title, tabInterval / 2f, rowsBean)
            // The first child of a TabLayout is its tab strip. The index i lines up because all
            // tabs were removed first and are added in order. Clearing the padding leaves only the
            // margins as spacing.
            val tabLayout = mTabLayout?.getChildAt(0) as? LinearLayout
            tabLayout?.getChildAt(i)?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Each row inflates search_tab_item only to borrow its text paint (size and typeface). Widths
     * are truncated to Int one by one before summing.
     */
    private fun measureWidth(rowsBeans: List<MixedSearchResponseBean.RowsBean>): Int {
        val application = getApplication<Application>()
        var count = 0
        for (rowsBean in rowsBeans) {
            val tv =
                LayoutInflater.from(application).inflate(R.layout.search_tab_item, null) as TextView
            tv.setPadding(0, 0, 0, 0)
            val title =
                if (rowsBean.records > 99) {
                    application.getString(
                        R.string.search_tab_text_max,
                        rowsBean.title,
                        99.toString()
                    )
                } else {
                    application.getString(
                        R.string.search_tab_text,
                        rowsBean.title, rowsBean.records.toString()
                    )
                }
            tv.paint.measureText(title)
            count += tv.paint.measureText(title).toInt()
        }
        return count
    }

    /**
     * Builds a custom tab view whose text view is exactly as wide as its text, using that view's
     * own paint, with equal left and right margins. A null TabLayout means the view is built but
     * never added.
     */
    private fun addTabView(
        mTabLayout: TabLayout?,
        tabText: String,
        padding: Float,
        rowsBean: MixedSearchResponseBean.RowsBean
    ) {
        val application = getApplication<Application>()
        val tab = mTabLayout?.newTab()
        // 创建标签view
        val newsTab: View = View.inflate(application, R.layout.search_tab_item1, null)
        val v = newsTab.findViewById<TextView>(R.id.tab_item_textview)
        val params = (v.layoutParams as ConstraintLayout.LayoutParams)
        params.width = v.paint.measureText(tabText).toInt()
        params.height = application.resources
            .getDimensionPixelOffset(R.dimen.search_50dp)
        params.leftMargin = padding.toInt()
        params.rightMargin = params.leftMargin
        v.layoutParams = params
        v.text = tabText
        tab?.customView = newsTab
        if (tab != null) {
            // rowsBean.isSelect decides which tab starts selected.
            mTabLayout?.addTab(tab, rowsBean.isSelect)
        }
    }


    /**
     * @return 已选筛选条件及价格区间的 json
     */
    fun getFilterParams(): String {
        // Produces one JSON entry per product meta that has items, mapping propertyName to the
        // comma-joined names of its selected values in item order. For example, metaSelected
        // p1=[v2,v3] and items v1 "S", v2 "M", v3 "L" give "M,L". A meta with nothing selected
        // maps to an empty string.
        val jsonObject = JsonObject()

        mProductMetaList?.filter { it.metaAttItems != null }?.forEach { meta ->
            val mKey =
                metaSelected.keys.find {
                    it == meta.propertyId
                }

            val buffer = StringBuilder()
            meta.metaAttItems?.filter {
                metaSelected[mKey]?.contains(it?.valueId) ?: false
            }?.forEach { item ->
                if (!TextUtils.isEmpty(buffer)) buffer.append(",")
                buffer.append(item?.valueName)
            }
            // A null propertyName becomes an empty key, and a repeated name overwrites the earlier
            // entry.
            jsonObject.addProperty(meta.propertyName ?: "", buffer.toString())
        }

        // The price comes from mSearchRequestBean.priceFilter, not from metaSelectedLiveData.
        jsonObject.addProperty("price", mSearchRequestBean.priceFilter)
        return jsonObject.toString()
    }

    /**
     * 用于点击选择立即向界面显示效果，不等 刷新
     *
     * @param view btn
     * @param tv   title
     */
    fun setViewDelay(view: View, tv: TextView) {
        // After 100 ms the callback runs on the main thread, clears the view's selection and
        // redraws the button from metaSelected. Errors go to an empty consumer.
        Observable.timer(100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : Consumer<Long> {
                override fun accept(aLong: Long) {
                    view.isSelected = false
                    setHeadButtonStatus(view, tv)
                }
            }, Consumer {

            })
    }

    /**
     * 用于点击选择立即向界面显示效果，不等 刷新
     *
     * @param view view
     * @param tv   tv
     */
    fun setBabyViewDelay(view: View, tv: TextView) {
        // Same 100 ms main-thread delay, but the button is redrawn from babyInfo.
        Observable.timer(100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : Consumer<Long> {
                override fun accept(aLong: Long) {
                    view.isSelected = false
                    setBabyButtonStatus(view, tv)
                }
            }, Consumer {

            })
    }

    /**
     * 设置宝宝button的显示状态
     *
     * @param view     btn
     * @param textView tv
     */
    fun setBabyButtonStatus(view: View, textView: TextView) {
        // With babyInfo present, the label comes from BabyUtil and the highlighted style is used
        // with no arrow. Without it, a fixed default label and a down arrow are shown.
        babyInfo?.apply {
            BabyUtil.setBabyInfoText(this, textView)
            view.setBackgroundResource(R.drawable.search_top_hasfilter_selector)
            textView.setTextColor(ContextCompat.getColor(context, R.color._FF397E))
            textView.setCompoundDrawables(null, null, null, null)
        } ?: run {
            textView.text = "我的宝宝"
            view.setBackgroundResource(R.drawable.search_top_filter_unsel2)
            val drawableRight = ContextCompat.getDrawable(
                context,
                R.drawable.search_arrow_down_black
            )
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawableRight!!.setBounds(
                0,
                0,
                drawableRight.minimumWidth,
                drawableRight.minimumHeight
            )
            textView.setCompoundDrawables(null, null, drawableRight, null)
            textView.setTextColor(ContextCompat.getColor(context, R.color._262626))
        }
    }

    /**
     * 设置button的显示状态
     *
     * @param view     btn
     * @param textView tv
     */
    fun setHeadButtonStatus(view: View, textView: TextView) {
        // The TextView's tag must hold a ProductMeta; any other tag makes this cast throw.
        val meta = textView.tag as SearchResponseBean.ProductMeta
        meta.apply {
            val valueIds = metaSelected[meta.propertyId]
            // No selected ids for this property shows the property name, the unselected background
            // and a down arrow.
            if (valueIds == null || valueIds.isEmpty()) {
                view.setBackgroundResource(R.drawable.search_top_filter_unsel2)
                textView.text = meta.propertyName
                val drawableRight = ContextCompat.getDrawable(
                    context, R.drawable.search_arrow_down_black
                )
                drawableRight!!.setBounds(
                    0,
                    0,
                    drawableRight.minimumWidth,
                    drawableRight.minimumHeight
                )
                textView.setCompoundDrawables(null, null, drawableRight, null)
                textView.setTextColor(ContextCompat.getColor(context, R.color._262626))
            } else {
                view.setBackgroundResource(R.drawable.search_top_hasfilter_selector)
                val buffer = StringBuffer()
                // Names are joined with a trailing comma that is then cut, so "M,L," becomes
                // "M,L". If no selected id matches an item, the old text stays even though the
                // button is drawn as selected.
                meta.metaAttItems
                    ?.filter { valueIds.contains(it.valueId) } // 选中的规格_ID
                    ?.forEach { item ->
                        buffer.append(item.valueName).append(",")
                    }
                if (!TextUtils.isEmpty(buffer)) {
                    val title = buffer.substring(0, buffer.length - 1)
                    textView.text = title
                }
                textView.setTextColor(ContextCompat.getColor(context, R.color._FF397E))
                textView.setCompoundDrawables(null, null, null, null)
            }
        }
    }

    /**
     * Couple the fields that dealAdvertiseInfo and the coupon calls pass to the UI; only Advertise
     * and StoreAdvertise carry an optional count value.
     */
    data class Coupon(val couponId: String? = null, val image: String? = null)
    data class Suggest(val icon: String, val link: String)
    data class Advertise(val imageIcon: String, val imageLink: String, val imageCtn: String? = null)
    data class StoreAdvertise(
        val storePic: String? = null,
        val businessId: String? = null,
        val storeId: String? = null,
        val storeCtn: String? = null
    )

    companion object {
        const val COUPON_FRAGMENT = "coupon_fragment"
    }
}
