/*
 * Backs a store product-detail screen: it loads SKU info, multi-price data, promotions, fan info,
 * product tags and recommendations, and runs shelf-add and store ERP save requests. Callers set
 * storeCode, erpCode, code and categoryCode first, because every request map reads them when the
 * request is built. Public methods launch coroutines in viewModelScope and report through the
 * MutableLiveData fields. The internal and private suspend requests catch exceptions and return
 * null or an empty list instead of throwing. A SKU's commission_strategy JSON is parsed and turned
 * into share-earn display strings on the RKSkuInfoModel.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

import android.app.Application
import android.text.TextUtils
import android.widget.Toast
import androidx.collection.ArraySet
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.ReponseCode
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.modle.rkhy.service.KwRkServiceKt
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKFansInfoBySkuData
import com.lorlera.customapplication.ui.customlisttogether.model.RKGetSkuListByBarCodeModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKProductTagsData
import com.lorlera.customapplication.ui.customlisttogether.model.RKPromotionListModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKSkuInfoModel
import com.lorlera.customapplication.ui.customlisttogether.model.ReasonWrapper
import com.lorlera.customapplication.ui.customlisttogether.model.RkSMGProductDetailCmsData
import com.lorlera.customapplication.ui.customlisttogether.model.SmgErpParam
import com.lorlera.customapplication.ui.customlisttogether.model.SmgErpParamItem
import com.lorlera.customapplication.ui.customlisttogether.util.SMGProductDetailDataHandler
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.KWLogUtils
import com.quarinex.component.util.ShareEarnUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.model.OpenProductMultiPriceModel
import com.quarinex.kwmoduleopenness.model.OpenRecommendProductModel
import com.quarinex.kwmoduleopenness.model.OpennessProductCommissionStrategy
import com.quarinex.kwmoduleopenness.service.KwOpenService
import com.quarinex.kwmoduleopenness.service.OpenProductDetailService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SMGProductDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * These four codes are read when a request is built, not captured at construction;
     * saveStoreErpInfo sends all four as one SmgErpParamItem, and getSkuIdByBarCode uses code as
     * the barcode.
     */
    var storeCode: String? = ""
    var erpCode: String? = ""
    var code: String? = ""
    var categoryCode: String? = ""
    /**
     * Supplies uid, skey and the location city code that several request maps add as parameters.
     */
    private val sp = SharePreferenceUtil(application)

    /**
     * Written with value from addCommodity, which runs on the main dispatcher; observers get
     * LOADING before the request and HIDE once it returns.
     */
    val mLoadingStatusLiveData: MutableLiveData<LoadingStatus> = MutableLiveData()
    val mAddCommodityLiveData: MutableLiveData<String> = MutableLiveData()
    val mLoginLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val mSearchLiveData: MutableLiveData<Int> = MutableLiveData() // 1 线上，2，线下
    var mFansConfig: ReasonWrapper? = null

    internal val dataHandler = SMGProductDetailDataHandler()

    /**
     * Sends type, skuId and storeCode (null becomes an empty string) as the body, then turns the
     * response code and content.result into a login signal, a toast, or a success post of skuId.
     */
    fun addCommodity(skuId: String, type: String, storeCode: String?) {
        mLoadingStatusLiveData.value = LoadingStatus.LOADING
        // viewModelScope runs on the main dispatcher, so the LiveData value writes and Toast calls
        // below are on the main thread and only the request hops to IO; uncaught exceptions go to
        // handler.
        viewModelScope.launch(handler) {
            val body = hashMapOf(
                Pair("type", type),
                Pair("skuId", skuId),
                Pair("storeCode", storeCode ?: "")
            )
            val addCommodityModel = withContext(Dispatchers.IO) {
                rkAddCommodityModel(body)
            }
            mLoadingStatusLiveData.value = LoadingStatus.HIDE
            // A login-required code only raises mLoginLiveData and returns, with no toast, so the
            // screen can start a login flow.
            if (addCommodityModel.code == ReponseCode.LOGIN_CODE) {
                mLoginLiveData.value = true
                return@launch
            }
            // Any other non-zero code is a failure: the server message is shown if it is
            // non-empty, otherwise the add_store_fail string.
            if (addCommodityModel.code != 0) {
                Toast.makeText(
                    getApplication(),
                    when {
                        !TextUtils.isEmpty(
                            addCommodityModel.msg
                        ) -> addCommodityModel.msg
                        else -> getApplication<Application>().resources.getString(R.string.add_store_fail)
                    },
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                if (addCommodityModel?.content == null) {
                    Toast.makeText(
                        getApplication(),
                        when {
                            !TextUtils.isEmpty(
                                addCommodityModel.msg
                            ) -> addCommodityModel.msg
                            else -> getApplication<Application>().resources.getString(R.string.add_store_fail)
                        },
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                val result = addCommodityModel.content!!.result
                // Only result 0 or 1 counts as success; any other value shows the server message
                // as is.
                if (result != 0 && result != 1) {
                    Toast.makeText(getApplication(), addCommodityModel.msg, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // Posting the skuId lets observers update just the item that was shelved.
                    mAddCommodityLiveData.value = skuId
                    Toast.makeText(getApplication(), getApplication<Application>().resources.getString(R.string.shelf_op_success), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    fun updateSearchType(online: Boolean) {
        mSearchLiveData.value = if (online) SEARCH_TYPE_ONLINE else SEARCH_TYPE_OFFLINE
    }

    var rkSkuModel: RKSkuInfoModel? = null

    /**
     * A null id is passed on as an empty string; the load runs on IO with its own exception
     * handler, separate from the one used by addCommodity.
     */
    fun getSkuInfo(skuid: String?) {
        //  1.获取商品信息
        val skuInfoHandler = getSkuInfoExceptionHandler(CoroutineExceptionHandler.Key, this)
        viewModelScope.launch(skuInfoHandler + Dispatchers.IO) {
            loadSkuInfo(this@SMGProductDetailViewModel, skuid ?: "")
        }
    }

    /**
     * Property initializers run in declaration order during construction, so this handler exists
     * before addCommodity can be called.
     */
    private val handler: CoroutineExceptionHandler = specialExceptionHandler(
        CoroutineExceptionHandler.Key,
        this@SMGProductDetailViewModel,
        application
    )

    /**
     * Builds the SKU query from storeCode: an empty storeCode sends outstore "1", otherwise "2",
     * with fixed channel and version values. If the response carries commission_strategy, it is
     * parsed and the share-earn fields are filled. skuId is then set to the requested id, and any
     * exception yields null.
     */
    internal suspend fun getSkuInfoInner(skuid: String?): RKSkuInfoModel? {
        return try {
            val map = HashMap<String, String>()
            map["entityid"] = storeCode ?: ""
            map["skuid"] = skuid ?: ""
            map["channelid"] = 2.toString()
            map["outstore"] = if (TextUtils.isEmpty(storeCode)) "1" else "2"
            map["version"] = "20220315"
            val skuRkFromService =
                KWServiceGenerator.createService(KwRkServiceKt::class.java)
                    .getSkuInfo(map)
            skuRkFromService.commission_strategy?.let {
                skuRkFromService.sharePlusModel = getValidStrategy(it)
                resetShareEarnOrPlusInfo(skuRkFromService)
            }
            skuRkFromService.skuId = skuid
            skuRkFromService
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Does nothing when sharePlusModel is null. Otherwise it copies the commission amount and plan
     * id and picks text by strategyType: 1 gives a percentage description, 2 gives an earnings
     * text, and any other value shows the plan name.
     */
    private fun resetShareEarnOrPlusInfo(
        rkSkuInfoModel: RKSkuInfoModel
    ) {
        rkSkuInfoModel.run {
            rkSkuInfoModel.sharePlusModel?.let {
                rkSkuInfoModel.shareEarnOrPlusMoney = it.commissionAmount
                rkSkuInfoModel.sharePlusPlanId = it.planId
                if (it.strategyType == 1) {
                    rkSkuInfoModel.shareEarnOrPlusDesc =
                        ShareEarnUtil.getShareEarnPercentDesc(
                            it.totalCommissionRate.toString(),
                            it.shareEarnIntegral()
                        )
                    try {
                        // Worked example: rate "12.5" gives p = 12.5, round(12.5) = 13, so it is
                        // not whole and "12.5" is shown; rate "10" gives p = 10.0, which is whole,
                        // so "10" is shown instead of "10.0". A rate that fails toFloat is
                        // swallowed and leaves the first description in place.
                        val p = (it.totalCommissionRate?.toFloat() ?: 0f) * 100 / 100.0
                        val isInt = (Math.round(p) - p == 0.0)
                        if (isInt) {
                            rkSkuInfoModel.shareEarnOrPlusDesc =
                                ShareEarnUtil.getShareEarnPercentDesc(
                                    p.toInt().toString(),
                                    it.shareEarnIntegral()
                                )
                            rkSkuInfoModel.descForShareEarn = ShareEarnUtil.getShareEarnPercentDesc(
                                p.toInt().toString(),
                                it.shareEarnIntegral()
                            ) + "，预计收益 " + ShareEarnUtil.formatShareEarnDesc(
                                StringUtils.getUnitYuan(
                                    rkSkuInfoModel.shareEarnOrPlusMoney
                                ), it.shareEarnIntegral()
                            )
                        } else {
                            rkSkuInfoModel.shareEarnOrPlusDesc =
                                ShareEarnUtil.getShareEarnPercentDesc(
                                    p.toString(),
                                    it.shareEarnIntegral()
                                )
                            rkSkuInfoModel.descForShareEarn = ShareEarnUtil.getShareEarnPercentDesc(
                                p.toString(),
                                it.shareEarnIntegral()
                            ) + "，预计收益 " + ShareEarnUtil.formatShareEarnDesc(
                                StringUtils.getUnitYuan(
                                    rkSkuInfoModel.shareEarnOrPlusMoney
                                ), it.shareEarnIntegral()
                            )
                        }
                    } catch (e: Exception) {
                    }
                    // A missing, empty or "0" rate clears both strings, overriding whatever the
                    // percentage branch produced.
                    if (it.totalCommissionRate.isNullOrEmpty() || it.totalCommissionRate == "0") {
                        rkSkuInfoModel.shareEarnOrPlusDesc = ""
                        rkSkuInfoModel.descForShareEarn = ""
                    }
                } else if (it.strategyType == 2) {
                    rkSkuInfoModel.shareEarnOrPlusDesc =
                        "分享好友赚${ShareEarnUtil.getShareEarnText(it.shareEarnIntegral())}"
                    rkSkuInfoModel.descForShareEarn =
                        "预计收益 " + ShareEarnUtil.formatShareEarnDesc(
                            StringUtils.getUnitYuan(
                                rkSkuInfoModel.shareEarnOrPlusMoney
                            ), it.shareEarnIntegral()
                        )
                } else {
                    rkSkuInfoModel.shareEarnOrPlusDesc = "激励名称：${it.planName}"
                    rkSkuInfoModel.descForShareEarn = it.planName
                }
                // A zero or negative amount hides only the short description; descForShareEarn is
                // kept.
                if (rkSkuInfoModel.shareEarnOrPlusMoney <= 0) {
                    rkSkuInfoModel.shareEarnOrPlusDesc = ""
                }
                // planEndTime is epoch milliseconds and is formatted twice, dotted for the
                // deadline and dashed for the rebate text. A value of 0 or less clears the
                // deadline but leaves timeDescForShareEarn unchanged.
                if (it.planEndTime > 0) {
                    rkSkuInfoModel.shareEarnOrPlusDeadLine = "截止：" + SimpleDateFormat(
                        "yyyy.MM.dd HH:mm:ss",
                        Locale.CHINA
                    ).format(Date(it.planEndTime))
                    rkSkuInfoModel.timeDescForShareEarn = "返利截止时间:" + SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA
                    ).format(it.planEndTime)
                } else {
                    rkSkuInfoModel.shareEarnOrPlusDeadLine = ""
                }
            }
        }
    }

    /**
     * A null or empty string, or JSON that Gson cannot map to the strategy class, gives null, and
     * the SKU then has no share-plus model.
     */
    private fun getValidStrategy(commission_strategy: String?): OpennessProductCommissionStrategy? {
        return if (TextUtils.isEmpty(commission_strategy)) {
            null
        } else try {
            Gson().fromJson(
                commission_strategy,
                OpennessProductCommissionStrategy::class.java
            )
        } catch (ignore: Exception) {
            null
        }
    }

    /**
     * The entity falls back from the SKU's entityid to storeCode and then to an empty string.
     * Category and brand come from the SKU's ERP ids, and the seller and channel values are fixed.
     * Any failure yields null.
     */
    internal suspend fun getSkuPriceInner(skuModel: RKSkuInfoModel?): OpenProductMultiPriceModel? {
        return try {
            val map = HashMap<String, String>()
            map["channelid"] = "2"
            map["entityid"] = skuModel?.entityid ?: storeCode ?: ""
            map["itemid"] = skuModel?.skuId ?: ""
            map["categoryoffline"] = skuModel?.erp_categoryid ?: ""
            map["brandoffline"] = skuModel?.erp_brandid ?: ""
            map["sellerid"] = "3"
            map["areaprice"] = skuModel?.price.toString()
            KWServiceGenerator.createService(OpenProductDetailService::class.java)
                .kwGetProductMultiPriceInfo(map)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Requests the store's promotion rules for one item described by the pipe-joined iteminfo. The
     * rules are grouped into a Promotion keyed by rule type, and isRefresh and the store id and
     * name are set. Any exception, including a rule value that is not a JSON array, makes the
     * whole result null.
     */
    internal suspend fun getPromotionModel(
        skuId: String?,
        erpCode: String?,
        erpBrandId: String?,
        erpCategoryId: String?,
        storeName: String?
    ): RKAssembleSMGProductDetailModel.Promotion? {

        return try {
            val map = hashMapOf<String, String>()
            map["storeid"] = storeCode ?: ""
            //商品编码|erp编码|分类编号|品牌编号
            map["iteminfo"] = "$skuId|$erpCode|$erpCategoryId|$erpBrandId"
            map["uid"] =  sp.uid
            map["skey"] =  sp.skey
            val promotionResponse =
                KWServiceGenerator.createService(KwRkServiceKt::class.java).getPromotionList(map)
            val ruleList: JsonObject? = promotionResponse.data?.ruleList
            val promotion = RKAssembleSMGProductDetailModel.Promotion()
            promotion.isRefresh = true
            promotion.entityId = storeCode
            promotion.entityName = storeName
            (ruleList?.entrySet() ?: ArraySet()).forEach {
                val array = it.value.asJsonArray
                val list = arrayListOf<RKPromotionListModel.Promotion>()
                array.forEach { element ->
                    val elementJsonObj = element.asJsonObject
                    val promotionItem = Gson().fromJson(
                        elementJsonObj.toString(),
                        RKPromotionListModel.Promotion::class.java
                    )
                    if (promotionItem != null) {
                        list.add(promotionItem)
                    }
                }
                // Rule keys whose array held no parsable items are not added to the promotion.
                if (list.isNotEmpty()) {
                    promotion.setPromotion(it.key, list)
                }
            }
            promotion
        } catch (e: Exception) {
            null
        }
    }

    val smgProductResultLiveData = MutableLiveData<List<IAssembleModel>>()
    val noProductLiveData = MutableLiveData<Boolean>()
    val barSkuListResultLiveData = MutableLiveData<List<RKGetSkuListByBarCodeModel.SkuModel>>()

    /**
     * Looks up SKUs for the scanned barcode in code. Here an empty storeCode sends outstore "2",
     * the reverse of the values in getSkuInfoInner. Results are posted from IO, and a null skulist
     * is posted as an empty list.
     */
    fun getSkuIdByBarCode() {
        val handler = getSkuIdByBarCodeExceptionHandler(CoroutineExceptionHandler.Key, this)
        viewModelScope.launch(handler + Dispatchers.IO) {
            val barCodeParam = linkedMapOf<String, String>()
            barCodeParam["barcode"] = code ?: ""
            barCodeParam["entityid"] = storeCode ?: ""
            barCodeParam["channelid"] = 2.toString()
            barCodeParam["outstore"] = if (TextUtils.isEmpty(storeCode)) "2" else "1"
            barCodeParam["versionid"] = "1"
            val skuListByBarCode =
                KWServiceGenerator.createService(KwRkServiceKt::class.java).getSkuListByBarCode(
                    barCodeParam
                )
            barSkuListResultLiveData.postValue(skuListByBarCode.skulist ?: emptyList())
        }
    }

    /**
     * Returns the CMS config data, or null on any request failure.
     */
    private suspend fun requestCms(): RkSMGProductDetailCmsData? {
        return try {
            KWServiceGenerator.createService(KwRkServiceKt::class.java).smgProductCms().data
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Queries fan info for the SKU and the current staff uid, and returns null on any failure.
     */
    internal suspend fun requestFansBySku(sku: String?): RKFansInfoBySkuData? {
        return try {
            val params = mutableMapOf("skuId" to (sku ?: ""), "staffId" to (sp.uid ?: ""))
            KWServiceGenerator.createService(KwRkServiceKt::class.java).getFansInfoBySku(params).data
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The CMS config is fetched on every call, and tags are requested only when storeSkuTagSwitch
     * is exactly true. A false or missing switch, or a CMS failure, returns null without a tag
     * request.
     */
    internal suspend fun requestProductTags(sku: String?, price: Int): RKProductTagsData? {
        KWLogUtils.d("storeSkuTagSwitch")
        return try {
            if (requestCms()?.storeSkuTagSwitch == true) {
                val params =
                    mutableMapOf("skuId" to (sku ?: ""), "storeId" to (storeCode ?: ""), "skuPrice" to price.toString(), "uid" to sp.uid, "skey" to sp.skey)
                KWServiceGenerator.createService(KwRkServiceKt::class.java).getProductTags(params).data
            } else {
                null
            }
        } catch (e: Exception) {
            KWLogUtils.d("storeSkuTagSwitch  " + e.message)
            null
        }
    }

    /**
     * Switches to IO itself, so callers may invoke it from any dispatcher. It asks for the first
     * page of 10 recommendations for the store and city, with a fixed fallback city code when none
     * is saved.
     */
    internal suspend fun queryRmdProductsInner(): List<OpenRecommendProductModel> =
        withContext(Dispatchers.IO) {
            try {
                val params = mapOf(
                    "version" to "v2",
                    "source" to "4",
                    "storeid" to (storeCode ?: ""),
                    "pagenum" to "0",
                    "pagesize" to "10",
                    "citycode" to (sp.locationCityCode ?: "320100"),
                    "scene" to "RmdInGoodsDetailWX",
                    "busiVersion" to "2",
                    "uid" to (KWInternal.getInstance()?.authAccount?.uid ?: "")
                )
                val data = KWServiceGenerator.createService(KwOpenService::class.java)
                    .queryRecommendProducts(params)

                // Only errno 0 counts as success. The data lists of the modules with the matching
                // moduleId are concatenated in response order, and every other outcome or
                // exception gives an empty list.
                if (data.errno != null && data.errno == 0) {
                    val skuInfoArr = arrayListOf<OpenRecommendProductModel>()
                    data.rmdlist?.filter { it.moduleId == "10006" }?.forEach {
                        it.data?.let { p -> skuInfoArr.addAll(p) }
                    }
                    skuInfoArr
                } else arrayListOf()
            } catch (e: Exception) {
                e.printStackTrace()
                arrayListOf()
            }
        }

    val printErpLiveData = MutableLiveData<Boolean>()

    /**
     * Serializes the four code fields as a single-item SmgErpParam into the "param" form field and
     * posts the outcome to printErpLiveData from IO.
     */
    fun saveStoreErpInfo() {
        val handler = saveStoreErpInfoExceptionHandler(CoroutineExceptionHandler.Key, this)
        viewModelScope.launch(handler + Dispatchers.IO) {
            val bodyMap = linkedMapOf<String, String>()
            val params = SmgErpParam(
                listOf(
                    SmgErpParamItem(
                        storeCode,
                        erpCode,
                        code,
                        categoryCode
                    )
                )
            )
            val json = Gson().toJson(params)
            bodyMap["param"] = json
            val response =
                KWServiceGenerator.createService(KwRkServiceKt::class.java).saveStoreErpInfo(
                    bodyMap
                )
            // Success is only code 10000. A null response or any other code posts false, while a
            // thrown exception goes to the handler and posts nothing.
            if (response?.code == 10000) {
                printErpLiveData.postValue(true)
            } else {
                printErpLiveData.postValue(false)
            }
        }
    }

    /**
     * Values posted to mSearchLiveData by updateSearchType.
     */
    companion object {
        const val SEARCH_TYPE_ONLINE = 1
        const val SEARCH_TYPE_OFFLINE = 2
    }
}
