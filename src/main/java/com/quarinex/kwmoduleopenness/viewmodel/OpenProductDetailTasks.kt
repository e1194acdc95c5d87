package com.quarinex.kwmoduleopenness.viewmodel

import androidx.lifecycle.MutableLiveData

import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.kwmoduleopenness.model.OpdAddCommodityModel
import com.quarinex.kwmoduleopenness.model.OpdRecommendModel
import com.quarinex.kwmoduleopenness.model.OpenAdd2DetailModel
import com.quarinex.kwmoduleopenness.model.OpenProductDetailZipModel
import com.quarinex.kwmoduleopenness.model.OpennessProductDetailModel
import com.quarinex.kwmoduleopenness.service.OpenProductDetailService
import com.quarinex.materiallibrary.LevelList

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.CoroutineContext

/*
 * The product detail's requests and what each one tells the page when it fails.
 */

private fun handler(block: (Throwable) -> Unit): CoroutineExceptionHandler =
    CoroutineExceptionHandler { _, e -> block(e) }

private fun service(): OpenProductDetailService =
    KWServiceGenerator.createService(OpenProductDetailService::class.java)

/** The detail of one sku as the online shop sells it (channel 1, entity 8000). */
internal suspend fun OpenProductDetailViewModel.queryDetail(skuId: String): OpennessProductDetailModel? {
    val params = hashMapOf(
        "skuid" to skuId,
        "channelid" to "1",
        "entityid" to "8000",
        "uid" to (KWInternal.getInstance().authAccount?.uid ?: "")
    )
    return service().kwGetOnlineProductDetailInfo(params)
}

/** A failed detail ends the loading with an empty detail, which the page leaves blank. */
@Suppress("UNUSED_PARAMETER")
internal fun getProductDetailHandler(key: CoroutineContext.Key<*>, viewModel: OpenProductDetailViewModel): CoroutineContext =
    handler {
        viewModel.productDetailLiveData.postValue(OpenProductDetailZipModel())
        viewModel.hideLoadingLiveData.postValue(true)
    }

/**
 * Detail, prices and shop access together; the share earning is worked out, the page is told,
 * then the first page of similar products and whether the product is on the own shelf follow.
 */
internal fun getProductDetailBlock(viewModel: OpenProductDetailViewModel): suspend CoroutineScope.() -> Unit = {
    val skuId = viewModel.productId ?: ""
    val zip = OpenProductDetailZipModel()
    zip.productDetailModel = viewModel.queryDetail(skuId)
    zip.productDetailModel?.let { zip.multiPriceModel = viewModel.getSkuPriceModel(it) }
    zip.accessShop = viewModel.checkStoreObserver()
    viewModel.resetShareEarnOrPlusInfo(zip)
    viewModel.productDetailLiveData.postValue(zip)
    viewModel.hideLoadingLiveData.postValue(true)
    if (zip.productDetailModel != null) {
        viewModel.pageNum = 0
        viewModel.getRecommendData()
        viewModel.checkMainProductShelfOn(skuId)
    }
}

/** Without an answer the product counts as having no material. */
@Suppress("UNUSED_PARAMETER")
internal fun OpenProductDetailViewModel.getSkuMaterialInfoHandler(key: CoroutineContext.Key<*>): CoroutineExceptionHandler =
    handler { materialLiveData.postValue(false) }

/** A failed page of similar products is an empty page, which ends the paging. */
@Suppress("UNUSED_PARAMETER")
internal fun OpenProductDetailViewModel.getRecommendDataHandler(key: CoroutineContext.Key<*>): CoroutineContext =
    handler {
        recommendLiveData.postValue(LevelList<OpdRecommendModel>().apply {
            setLevel(if (pageNum == 0) LevelList.Level.REFRESH else LevelList.Level.LOAD_MORE)
            setData(emptyList())
        })
    }

/**
 * Page pageNum of the products recommended beside the product; each is marked when it is on the
 * own shop's shelf already.
 */
internal fun getRecommendDataBlock(viewModel: OpenProductDetailViewModel): suspend CoroutineScope.() -> Unit = {
    val page = viewModel.pageNum
    val params = hashMapOf(
        "skuid" to (viewModel.productId ?: ""),
        "pageindex" to page.toString(),
        "pagesize" to OpenProductDetailViewModel.LOAD_MORE_SIZE.toString(),
        "uid" to (KWInternal.getInstance().authAccount?.uid ?: "")
    )
    val resp = service().kwGetRecommendData(params)
    val items = if (resp?.errno == 0) resp.rmdlist.orEmpty() else emptyList()
    if (items.isNotEmpty()) {
        val onShelf = try {
            viewModel.getStoreData(items.mapNotNull { it.skuid }.joinToString(","))
                .content?.result?.mapNotNull { it.skuId }?.toSet().orEmpty()
        } catch (e: Exception) {
            emptySet()
        }
        items.forEach { it.localShelfOn = it.skuid in onShelf }
    }
    viewModel.rmdLevelList.setLevel(if (page == 0) LevelList.Level.REFRESH else LevelList.Level.LOAD_MORE)
    viewModel.rmdLevelList.setData(items)
    viewModel.recommendLiveData.postValue(viewModel.rmdLevelList)
}

/** Without an activity id the list is added to without one. */
@Suppress("UNUSED_PARAMETER")
internal fun getActivityIdHandler(key: CoroutineContext.Key<*>): CoroutineContext = handler { }

@Suppress("UNUSED_PARAMETER")
internal fun addInventoryProductHandler(key: CoroutineContext.Key<*>, viewModel: OpenProductDetailViewModel): CoroutineContext =
    handler { e -> viewModel.addInventoryProduct.postValue(OpenAdd2DetailModel(-1, e.message)) }

@Suppress("UNUSED_PARAMETER")
internal fun checkMainProductShelfOnHandler(key: CoroutineContext.Key<*>, viewModel: OpenProductDetailViewModel): CoroutineContext =
    handler { viewModel.mainProductShelfOnLiveData.postValue(false) }

@Suppress("UNUSED_PARAMETER")
internal fun addCommodityHandler(key: CoroutineContext.Key<*>, viewModel: OpenProductDetailViewModel, skuid: String?): CoroutineContext =
    handler { e ->
        viewModel.addCommodity.postValue(OpdAddCommodityModel.AddCommodityResponse().apply {
            code = 2
            this.skuid = skuid ?: ""
            msg = e.message
        })
    }

/** Without the recommended product's detail it is shared without a share plan. */
@Suppress("UNUSED_PARAMETER")
internal fun queryRmdProductDetailHandler(key: CoroutineContext.Key<*>, liveData: MutableLiveData<String>): CoroutineContext =
    handler { liveData.postValue(null) }

/** The share plan of a recommended product, from its own detail. */
internal fun queryRmdProductDetailBlock(viewModel: OpenProductDetailViewModel, skuId: String, liveData: MutableLiveData<String>):
        suspend CoroutineScope.() -> Unit = {
    val zip = OpenProductDetailZipModel()
    zip.productDetailModel = viewModel.queryDetail(skuId)
    viewModel.resetShareEarnOrPlusInfo(zip)
    liveData.postValue(zip.productDetailModel?.sharePlusPlanId)
}
