/*
 * Builds the SKU detail page: it loads the SKU and its promotion, then fetches fans info, product
 * tags and recommendations concurrently, and posts an ordered list of section models to
 * smgProductResultLiveData. It must be called inside a coroutine scope, because the three async
 * children run as children of the receiver scope. A failed or unusable SKU posts true to
 * noProductLiveData instead, and nothing else is posted.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel.SellInfo
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel.SellPointModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel.StockInfo
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel.StoreInfo
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel.SupplierInfo
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadSkuInfo(viewModel: SMGProductDetailViewModel, skuid: String) {
    val skuInfo = viewModel.getSkuInfoInner(skuid)
    // A null SKU stops loading before any view model state is changed.
    if (skuInfo == null) {
        viewModel.noProductLiveData.postValue(true) //数据请求失败
        return
    }
    // A SKU with a null or empty related_skulist is treated the same as a failed request.
    if (skuInfo.related_skulist.isNullOrEmpty()) {
        //没有关联SKU
        viewModel.noProductLiveData.postValue(true)
        return
    }
    viewModel.rkSkuModel = skuInfo
    viewModel.erpCode = skuInfo.erp_code
    viewModel.code = skuInfo.bar_code
    viewModel.categoryCode = skuInfo.erp_categoryid
    // The promotion request finishes before the three concurrent requests below start.
    val realPromotion = viewModel.getPromotionModel(skuid, skuInfo.erp_code, skuInfo.erp_brandid, skuInfo.erp_categoryid, skuInfo.rel_store_name)
    val fansInfoDeferred = async { requestFansInfoDefer(viewModel) }
    val tagsInfoDeferred = async { productTagsDefer(viewModel, skuInfo) }
    val recommendRMDsDeferred = async { rmdDefer(viewModel) }
    // The awaits only set the order of waiting; all three requests are already running.
    val fansInfoData = fansInfoDeferred.await()
    val rmdProducts = recommendRMDsDeferred.await()
    val productTagsData =  tagsInfoDeferred.await()
    // The list order is the display order: store, goods, optional sell points, sell info, share,
    // promotion, stock and supplier.
    val listData = mutableListOf<IAssembleModel>()
    val rkStoreModel = StoreInfo()
    rkStoreModel.storeName= skuInfo.rel_store_name
    rkStoreModel.storeCode =  viewModel.storeCode
    listData.add(rkStoreModel)
    listData.add(viewModel.dataHandler.assembleGoodsModel(skuInfo, viewModel.storeCode, productTagsData, viewModel.getSkuPriceInner(skuInfo)))
    // For example, tags with an empty marketFeature but a non-empty marketScene still add
    // SellPointModel.
    if (productTagsData!=null &&
        !(productTagsData.marketFeature.isNullOrEmpty() &&  productTagsData.marketScene.isNullOrEmpty())) {
               listData.add(SellPointModel(productTagsData))
           }
    // SellInfo is skipped only when fans info is null, recommendations are empty and tags are
    // null.
    if (!(fansInfoData == null && rmdProducts.isNullOrEmpty() && productTagsData ==null)) {
        val sellinfo = SellInfo()
        sellinfo.fansInfoResult = fansInfoData
        sellinfo.rmdProducts = rmdProducts
        sellinfo.productTagsData = productTagsData
        listData.add(sellinfo)
    }
    val showShare = viewModel.dataHandler.assembleSharePlus(skuInfo)
    if (showShare!=null) {
        listData.add(showShare)
    }
    if (!skuInfo.needHidePromotion() && realPromotion!= null) {
        listData.add(realPromotion)
    }
    // Stock and supplier sections both depend on tag data, so both are skipped without it.
    if(productTagsData!=null) {
        listData.add(StockInfo(productTagsData))
        val freightService = viewModel.dataHandler.assembleFreightAndService(skuInfo, viewModel.getApplication())
        listData.add(SupplierInfo().apply {
            freight = freightService.freight
            service = freightService.service
            this.productTagsData =productTagsData
        })
    }
    viewModel.smgProductResultLiveData.postValue(listData)
}
