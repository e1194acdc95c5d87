package com.lorlera.customapplication.ui.customlisttogether.lifecycle

import android.app.Application
import com.lorlera.customapplication.ui.customlisttogether.model.RKAddCommodityModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKFansInfoBySkuData
import com.lorlera.customapplication.ui.customlisttogether.model.RKProductTagsData
import com.lorlera.customapplication.ui.customlisttogether.model.RKSkuInfoModel
import com.quarinex.kwmoduleopenness.model.OpenRecommendProductModel
import kotlin.coroutines.CoroutineContext

/*
 * The product detail's requests and the handlers of its coroutines, as SMGProductDetailViewModel and
 * loadSkuInfo name them: each joins the view model to the request or handler class of this package.
 */

/** Puts a sku on the store's shelf (addCommodity.do). */
internal suspend fun rkAddCommodityModel(body: HashMap<String, String>): RKAddCommodityModel = requestAddCommodity(body)

/** The fans who like the sku on view. */
internal suspend fun requestFansInfoDefer(viewModel: SMGProductDetailViewModel): RKFansInfoBySkuData? =
    requestFansInfoForSku(viewModel, viewModel.rkSkuModel?.skuId)

/** The store's tags (sales, stock, supplier) of a sku. */
internal suspend fun productTagsDefer(viewModel: SMGProductDetailViewModel, skuInfo: RKSkuInfoModel): RKProductTagsData? =
    requestProductTagsForSku(viewModel, skuInfo.skuId, skuInfo)

/** The goods recommended beside the sku. */
internal suspend fun rmdDefer(viewModel: SMGProductDetailViewModel): MutableList<OpenRecommendProductModel> =
    queryRmdProducts(viewModel).toMutableList()

internal fun getSkuInfoExceptionHandler(key: CoroutineContext.Key<*>, viewModel: SMGProductDetailViewModel) =
    SkuInfoExceptionHandler(key, viewModel)

internal fun getSkuIdByBarCodeExceptionHandler(key: CoroutineContext.Key<*>, viewModel: SMGProductDetailViewModel) =
    SkuIdByBarCodeExceptionHandler(key, viewModel)

internal fun saveStoreErpInfoExceptionHandler(key: CoroutineContext.Key<*>, viewModel: SMGProductDetailViewModel) =
    SaveStoreErpExceptionHandler(key, viewModel)

/** addCommodity's handler: hides the loading and toasts what failed. */
internal fun specialExceptionHandler(key: CoroutineContext.Key<*>, viewModel: SMGProductDetailViewModel, application: Application) =
    HideLoadingToastExceptionHandler(key, viewModel, application)
