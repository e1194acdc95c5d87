/*
 * Backs a product detail screen by calling OpenProductDetailService, created through
 * KWServiceGenerator, for detail, price, material, recommendation, store-shelf and distribution
 * data. Results are published through MutableLiveData fields that the screen observes. Account
 * identity (empId, uid, skey) is read from KWInternal's authAccount on each request. getActivityId
 * stores an id in a private field that addInventoryProduct reads later, so the add request carries
 * activityID only if that earlier call has finished. resetShareEarnOrPlusInfo turns a product's
 * JSON commission strategy into display strings, and falls back to the product's own
 * share-commission fields when no strategy parses.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.ShareEarnUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.model.OpdAddCommodityModel
import com.quarinex.kwmoduleopenness.model.OpdRecommendModel
import com.quarinex.kwmoduleopenness.model.OpenAdd2DetailModel
import com.quarinex.kwmoduleopenness.model.OpenProductDetailZipModel
import com.quarinex.kwmoduleopenness.model.OpenProductMultiPriceModel
import com.quarinex.kwmoduleopenness.model.OpennessProductCommissionStrategy
import com.quarinex.kwmoduleopenness.model.OpennessProductDetailModel
import com.quarinex.kwmoduleopenness.model.OpennessStoreAppModel
import com.quarinex.kwmoduleopenness.service.OpenProductDetailService
import com.quarinex.materiallibrary.LevelList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OpenProductDetailViewModel : ViewModel() {

    ///详情入参
    var productId: String? = null

    //页数
    var pageNum: Int = 0

    companion object {
        const val LOAD_MORE_SIZE = 10
    }

    //数据初始化门店初始化多个接口
    val productDetailLiveData = MutableLiveData<OpenProductDetailZipModel>()

    //加载
    val hideLoadingLiveData = MutableLiveData<Boolean>()
    /**
     * Receives true only when the material response reports hasMaterial; a null response posts
     * false.
     */
    val materialLiveData = MutableLiveData<Boolean>()

    //推荐数据
    val recommendLiveData = MutableLiveData<LevelList<OpdRecommendModel>>()

    //添加商品到门店
    val addInventoryProduct = MutableLiveData<OpenAdd2DetailModel>()

    //主商品是否上架
    val mainProductShelfOnLiveData = MutableLiveData<Boolean>()

    //添加门店商品
    val addCommodity = MutableLiveData<OpdAddCommodityModel.AddCommodityResponse>()

    val rmdLevelList = LevelList<OpdRecommendModel>()
    /**
     * Stays null until getActivityId completes, and becomes "" when the response has no activity
     * id.
     */
    private var activityId: String? = null
    private var accessShop: Boolean = false

    /**
     *商详数据
     */
    fun getProductDetail() {
        // Work runs in viewModelScope, so it is cancelled when the ViewModel is cleared; this
        // ViewModel is handed to both the exception handler and the block.
        this.viewModelScope.launch(
            getProductDetailHandler(CoroutineExceptionHandler.Key, this),
            block = getProductDetailBlock(this)
        )
    }

    /**
     * Builds the price query from the product, with null fields sent as empty strings and
     * channelid and entityid fixed. Any exception, including a network failure, returns null, so
     * callers must treat null as "no price data".
     */
    internal suspend fun getSkuPriceModel(productModel: OpennessProductDetailModel): OpenProductMultiPriceModel? {
        try {
            val paramsMap = HashMap<String, String>()
            paramsMap["channelid"] = "1"
            paramsMap["entityid"] = "8000"
            paramsMap["itemid"] = (productModel.skuid ?: "")
            paramsMap["categoryid"] = (productModel.category_id ?: "")
            paramsMap["brandid"] = (productModel.brand_no ?: "")
            paramsMap["sellerid"] = (productModel.cooper_id ?: "")
            paramsMap["areaprice"] = (productModel.price.toString())
            val service: OpenProductDetailService = KWServiceGenerator.createService(
                OpenProductDetailService::class.java
            )
            return service.kwGetProductMultiPriceInfo(paramsMap)
        } catch (e: Exception) {
            return null
        }
    }

    fun getSkuMaterialInfo(skuId: String) {
        // Runs on Dispatchers.IO, which is why the result goes out with postValue rather than
        // setValue. If the request throws, control passes to the handler and nothing is posted
        // from this block.
        this.viewModelScope.launch(
            Dispatchers.IO + getSkuMaterialInfoHandler(CoroutineExceptionHandler.Key)) {
            val paramsMap = HashMap<String, String>()
            paramsMap["sku_id"] = skuId
            paramsMap["product_type"] = "1"
            val service: OpenProductDetailService = KWServiceGenerator.createService(
                OpenProductDetailService::class.java
            )
            val model = service.kwGetProductMaterialInfo(paramsMap)
            materialLiveData.postValue((model?.hasMaterial() ?: false))
        }
    }

    fun getRecommendData() {
        this.viewModelScope.launch(
            getRecommendDataHandler(CoroutineExceptionHandler.Key),
            block = getRecommendDataBlock(this)
        )
    }
    fun getActivityId() {
        // Only stores the id for later use by addInventoryProduct and publishes nothing.
        this.viewModelScope.launch(getActivityIdHandler(CoroutineExceptionHandler.Key)) {
            val service: OpenProductDetailService = KWServiceGenerator.createService(
                OpenProductDetailService::class.java
            )
            val hashMap: HashMap<String, String> = hashMapOf(
                "empId" to (KWInternal.getInstance().authAccount.empId ?: "")
            )
            // A missing data object or activityID collapses to "", which addInventoryProduct
            // treats the same as no activity.
            activityId = service.getDetailId(hashMap)?.data?.activityID ?: ""
        }
    }

    fun addInventoryProduct(skuId: String) {
        this.viewModelScope.launch(addInventoryProductHandler(CoroutineExceptionHandler.Key, this)) {
            val paramsMap = HashMap<String, String>()
            paramsMap["skuid"] = skuId
            val instance = KWInternal.getInstance()
            paramsMap["empId"] = instance.authAccount.empId ?: ""
            paramsMap["uid"] = (this@OpenProductDetailViewModel).uid
            paramsMap["skey"] = (this@OpenProductDetailViewModel).skey
            val str = activityId
            // activityID is added only for a real id: null, "" and "0" all leave the key out of
            // the request.
            if (str.isNullOrEmpty().not() && str != "0") {
                paramsMap["activityID"] = activityId ?: ""
            }
            val service: OpenProductDetailService = KWServiceGenerator.createService(
                OpenProductDetailService::class.java
            )
            // Whatever the service returns, including null, is posted unchanged for the observer
            // to interpret.
            val model = service.addInventoryProduct(paramsMap)
            addInventoryProduct.postValue(model)
        }
    }

    /**
     * Read fresh from the auth account on each access; an empty or null uid yields "".
     */
    private val uid: String
        get() {
            return if (TextUtils.isEmpty(
                    KWInternal.getInstance().authAccount.uid
                )
            ) "" else KWInternal.getInstance().authAccount.uid
        }

    private val skey: String
        get() {
            return if (TextUtils.isEmpty(
                    KWInternal.getInstance().authAccount.skey
                )
            ) "" else KWInternal.getInstance().authAccount.skey
        }

    /**
     * Returns true only for a non-null response with code 0. Any exception returns false, so the
     * caller cannot tell a failed call from a refused one.
     */
    suspend fun checkStoreObserver(): Boolean {
        return try {
            val service: OpenProductDetailService = KWServiceGenerator.createService(
                OpenProductDetailService::class.java
            )
            val model = service.queryStoreDataRk()
            model != null && model.code == 0
        } catch (e: java.lang.Exception) {
            false
        }
    }

    /**
     * When the KWInternal instance or its authAccount is null, businessKey and userId are left out
     * rather than sent empty. A null response is replaced by an empty OpennessStoreAppModel so
     * callers never get null, but exceptions still reach the caller.
     */
    internal suspend fun getStoreData(skuIds: String?): OpennessStoreAppModel {
        val paramsMap = HashMap<String, String>()
        val instance = KWInternal.getInstance()
        if (instance != null) {
            val authAccount = instance.getAuthAccount()
            if (authAccount != null) {
                paramsMap["businessKey"] = authAccount.empId ?: ""
                paramsMap["userId"] = authAccount.uid ?: ""
            }
        }
        paramsMap["skuIds"] = skuIds ?: ""
        paramsMap["type"] = "2"
        return KWServiceGenerator.createService(OpenProductDetailService::class.java)
            .getStoreData(paramsMap) ?: OpennessStoreAppModel()
    }

    internal fun resetShareEarnOrPlusInfo(zipModel: OpenProductDetailZipModel) {
        // Mutates the product model in place and does nothing when the zip model has no product
        // detail.
        zipModel.productDetailModel?.let { productModel ->
            var strategy: OpennessProductCommissionStrategy? = getValidStrategy(productModel)
            // Assigned even when null, so an earlier strategy is cleared when the current JSON is
            // empty or fails to parse.
            zipModel.shareStrategy = strategy
            if (null != strategy) {
                productModel.shareEarnOrPlusMoney = strategy.commissionAmount
                productModel.sharePlusPlanId = strategy.planId
                if (strategy.strategyType == 1) {
                    // This first description uses the raw rate string; it stays in place if the
                    // numeric parse below throws.
                    productModel.shareEarnOrPlusDesc =
                        ShareEarnUtil.getShareEarnPercentDesc(
                            strategy.totalCommissionRate.toString(),
                            strategy.shareEarnIntegral()
                        )
                    try {
                        // Multiplying by 100 and then dividing by 100.0 turns the rate into a
                        // Double. For example, "15" gives 15.0 and "12.5" gives 12.5, and a
                        // non-numeric rate throws and is swallowed by the empty catch.
                        val x =
                            ((if (null != strategy.totalCommissionRate) strategy.totalCommissionRate!!.toFloat() else 0f) * 100) / 100.0
                        // Math.round returns a Long, so the difference is zero only for whole
                        // numbers. In that case 15.0 is shown as "15", while 12.5 keeps its
                        // decimal.
                        if (Math.round(x) - x == 0.0) {
                            val z = x.toInt()
                            productModel.shareEarnOrPlusDesc =
                                ShareEarnUtil.getShareEarnPercentDesc(z.toString(), strategy.shareEarnIntegral())
                            productModel.descForShareEarn = ShareEarnUtil.getShareEarnPercentDesc(
                                z.toString(), strategy.shareEarnIntegral()
                            ) + "，预计收益 " + ShareEarnUtil.formatShareEarnDesc(
                                StringUtils.getUnitYuan(productModel.shareEarnOrPlusMoney),
                                        strategy.shareEarnIntegral()
                            )
                        } else {
                            productModel.shareEarnOrPlusDesc =
                                ShareEarnUtil.getShareEarnPercentDesc(x.toString(), strategy.shareEarnIntegral())
                            productModel.descForShareEarn = ShareEarnUtil.getShareEarnPercentDesc(
                                x.toString(), strategy.shareEarnIntegral()
                            ) + "，预计收益 " + ShareEarnUtil.formatShareEarnDesc(
                                StringUtils.getUnitYuan(productModel.shareEarnOrPlusMoney),
                                strategy.shareEarnIntegral()
                            )
                        }
                    } catch (e: Exception) {
                    }
                    // An empty or exactly "0" rate clears both strings, overriding whatever the
                    // parse branch produced.
                    if (strategy.totalCommissionRate.isNullOrEmpty() || "0" == strategy.totalCommissionRate) {
                        productModel.shareEarnOrPlusDesc =
                            ""
                        productModel.descForShareEarn = ""
                    }
                } else if (strategy.strategyType == 2) {
                    // Type 2 shows a fixed label instead of a percentage.
                    productModel.shareEarnOrPlusDesc = ShareEarnUtil.formatShareEarnDesc("分享好友赚", strategy.shareEarnIntegral())
                    productModel.descForShareEarn = "预计收益 " + ShareEarnUtil.formatShareEarnDesc(
                        StringUtils.getUnitYuan(productModel.shareEarnOrPlusMoney),
                        strategy.shareEarnIntegral()
                    )
                } else {
                    // Any other type shows the plan name.
                    productModel.shareEarnOrPlusDesc =
                        "激励名称：" + strategy.planName
                    productModel.descForShareEarn = strategy.planName
                }
                // A non-positive amount hides only shareEarnOrPlusDesc; descForShareEarn keeps its
                // value.
                if (productModel.shareEarnOrPlusMoney <= 0) {
                    productModel.shareEarnOrPlusDesc =
                        ""
                }
                // planEndTime is treated as epoch milliseconds. The deadline uses a dotted date
                // pattern and the rebate time uses a dashed one, both formatted in the China
                // locale.
                if (strategy.planEndTime > 0) {
                    productModel.shareEarnOrPlusDeadLine =
                        "截止：" + SimpleDateFormat(
                            "yyyy.MM.dd HH:mm:ss",
                            Locale.CHINA
                        ).format(
                            Date(
                                strategy.planEndTime
                            )
                        )
                    productModel.timeDescForShareEarn =
                        "返利截止时间:" + SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.CHINA
                        ).format(
                            strategy.planEndTime
                        )
                } else {
                    // Only the deadline is cleared here; timeDescForShareEarn keeps any previous
                    // value.
                    productModel.shareEarnOrPlusDeadLine =
                        ""
                }
            } else {
                // Without a strategy, the product's own share-commission fields apply, but only
                // when is_share_comm is 1.
                if (productModel.is_share_comm == 1) {
                    productModel.shareEarnOrPlusMoney = productModel.sharecommission
                    val str = productModel.sharecommdesc
                    if (str.contains("%")) {
                        // Keeps the text up to and including the first "%". For example, "Earn 5%
                        // back" becomes "Earn 5%".
                        productModel.shareEarnOrPlusDesc = str.split("%")[0] + "%"
                    } else {
                        productModel.shareEarnOrPlusDesc = productModel.sharecommdesc
                    }
                    productModel.shareEarnOrPlusDeadLine = productModel.shareeffdesc
                } else {
                    productModel.shareEarnOrPlusMoney = 0
                    productModel.shareEarnOrPlusDesc = ""
                    productModel.shareEarnOrPlusDeadLine = ""
                }
                // Cleared because no incentive plan applies without a strategy.
                productModel.sharePlusPlanId = ""
            }
        }
    }

    /**
     * Returns null for an empty or null commission_strategy, and also when Gson throws on
     * malformed JSON, because that exception is swallowed.
     */
    internal fun getValidStrategy(product: OpennessProductDetailModel): OpennessProductCommissionStrategy? {
        var strategy: OpennessProductCommissionStrategy? = null
        if (!TextUtils.isEmpty(product.commission_strategy)) try {
            strategy = Gson().fromJson(
                product.commission_strategy,
                OpennessProductCommissionStrategy::class.java
            )
        } catch (e: java.lang.Exception) {
        }
        return strategy
    }

    fun loadMore() {
        // Incremented before the request is launched, so starting from 0 the first loadMore moves
        // pageNum to 1.
        pageNum += 1
        getRecommendData()
    }

    fun checkMainProductShelfOn(skuid: String?) {
        // A null or empty sku returns at once and posts nothing.
        if (skuid == null || skuid.isEmpty()) {
            return
        }
        this.viewModelScope.launch(checkMainProductShelfOnHandler(CoroutineExceptionHandler.Key, this)) {
            val storeResponseModel = getStoreData(skuid)
            val list = storeResponseModel.content?.result
            // The main product counts as on shelf when any returned item has the same skuId. A
            // missing content or result list posts false.
            val isContain = list?.any {
                skuid == it.skuId
            }
            mainProductShelfOnLiveData.postValue(isContain
                ?: false)
        }
    }

    /**
     * 一键铺货
     */
    fun addCommodity(skuid: String?) {
        // The early return on null or empty is what keeps skuid!! below from throwing.
        if (TextUtils.isEmpty(skuid)) return
        this.viewModelScope.launch(addCommodityHandler(CoroutineExceptionHandler.Key, this,skuid)) {
            val service: OpenProductDetailService = KWServiceGenerator.createService(
                OpenProductDetailService::class.java
            )
            val parameterMap: MutableMap<String, String> = mutableMapOf()
            parameterMap["type"] = "2"
            parameterMap["skuId"] = skuid!!
            val model = service.addCommodityRK(parameterMap)

            // The response echoes the skuid so the observer can tell which product the result
            // belongs to.
            val contentModel = OpdAddCommodityModel.AddCommodityResponse()
            contentModel.code = model?.code ?: 0
            contentModel.skuid = skuid
            contentModel.msg = model?.msg
            val result = model?.content?.result ?: -1

            // result 0 or 1 maps to code 0, anything else (including missing content) to code 2
            if (result == 0
                    || result == 1
            ) {
                contentModel.code = 0
            } else {
                contentModel.code = 2
            }
            addCommodity.postValue(contentModel)
        }
    }

    fun queryRmdProductDetail(skuId: String, rmdProductLiveData: MutableLiveData<String>) {
        // Unlike the other calls, the result goes to LiveData supplied by the caller, and that
        // same LiveData is handed to the exception handler.
        this.viewModelScope.launch(queryRmdProductDetailHandler(CoroutineExceptionHandler.Key, rmdProductLiveData),
            block = queryRmdProductDetailBlock(this, skuId, rmdProductLiveData))
    }
}
