/*
 * Declares the Retrofit endpoints used around a product detail: adding a commodity to a shop,
 * material configuration, listed-commodity status, shop info, outer-link inventory id and listing,
 * multi-price, recommendations and the online detail. Every method returns a nullable model, so
 * with Retrofit's suspend support a successful response without a body arrives as null and callers
 * must check for it, while non-2xx responses still throw.
 */
package com.quarinex.kwmoduleopenness.service

import com.quarinex.kwmoduleopenness.model.OpdAddCommodityModel
import com.quarinex.kwmoduleopenness.model.OpdRecommendRespModel
import com.quarinex.kwmoduleopenness.model.OpdStoreQueryModel
import com.quarinex.kwmoduleopenness.model.OpenAdd2DetailModel
import com.quarinex.kwmoduleopenness.model.OpenGetDetailModel
import com.quarinex.kwmoduleopenness.model.OpenMaterialModel
import com.quarinex.kwmoduleopenness.model.OpenProductMultiPriceModel
import com.quarinex.kwmoduleopenness.model.OpennessProductDetailModel
import com.quarinex.kwmoduleopenness.model.OpennessStoreAppModel

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Several URLs here are also declared in KwOpenService with other verbs or models: getStoreData
 * POSTs a form to the commodity-status path that queryShopProductStatus calls with GET, and
 * getDetailId and addCommodityRK hit the same URLs as queryLatestList and addProduct2Shop.
 */
interface OpenProductDetailService {

    //云客商铺添加商品
    @GET("https://storeapp.retail-api.example/dstore/commodityManage/addCommodity.do")
    suspend fun addCommodityRK(@QueryMap map: Map<String, String>): OpdAddCommodityModel?

    //商品素材配置查询
    @GET("https://material.retail-api.example/shequn-material/web/c/v1/isConfigMaterial")
    suspend fun kwGetProductMaterialInfo(@QueryMap map: Map<String, String>): OpenMaterialModel?

    //获取已上架商品列表
    @FormUrlEncoded
    @POST("https://storeapp.retail-api.example/dstore/commodityQuery/queryCommodityStatus.do")
    suspend fun getStoreData(@FieldMap params: Map<String, String>): OpennessStoreAppModel?

    //云客商铺信息获取
    @GET("https://storeapp.retail-api.example/dstore/storeManage/queryStore.do")
    suspend fun queryStoreDataRk(): OpdStoreQueryModel?

    //获取上架外链id
    @GET("https://digital.retail-api.example/event/activity/inventoryLatestInfo")
    suspend fun getDetailId(@QueryMap params: Map<String, String>): OpenGetDetailModel?

    //上架商品到外链
    @FormUrlEncoded
    @POST("https://digital.retail-api.example/event/activity/addInventoryProduct")
    suspend fun addInventoryProduct(@FieldMap params: Map<String, String>): OpenAdd2DetailModel?

    /**
     * 获取商品详情
     */
    //秒杀
    @GET("https://priceapi.retail-api.example/pricemiaosha/GetPrice4Rkhy")
    suspend fun kwGetProductMultiPriceInfo(@QueryMap map: Map<String, String>): OpenProductMultiPriceModel?

    @FormUrlEncoded
    @POST("https://recommend.retail-api.example/recommendsvc/RmdInCustom")
    suspend fun kwGetRecommendData(@FieldMap params: Map<String, String>): OpdRecommendRespModel?

    @FormUrlEncoded
    @POST("https://item.retail-api.example/item/getdetailforearnmoney")
    suspend fun kwGetOnlineProductDetailInfo(@FieldMap map: Map<String, String>): OpennessProductDetailModel?
}
