/*
 * Declares Retrofit suspend calls for task cards, city lists, shopping lists, promotions, SKU and
 * price lookups, version checks, CMS JSON configs, stock fan and tag data, and store ERP saving,
 * each with its own absolute URL. @FormUrlEncoded methods send their map as POST body fields,
 * while @QueryMap methods put entries in the URL query string. Each call returns the parsed reply
 * or throws on a non-success status or transport error, so callers run it in a coroutine and
 * handle exceptions.
 */
package com.lorlera.customapplication.modle.rkhy.service

import com.lorlera.customapplication.base.BaseResponse
import com.lorlera.customapplication.citycode.RKCityCodeListModel
import com.lorlera.customapplication.modle.main.model.HomeTabResp
import com.lorlera.customapplication.modle.main.model.RkCheckVersionResponse
import com.lorlera.customapplication.modle.mine.model.RKMineCmsMenuResponse
import com.lorlera.customapplication.modle.upgrade.model.VersionInfoResponse
import com.lorlera.customapplication.ui.card.model.RKCardDetailModel
import com.lorlera.customapplication.ui.card.model.RKManageNoticeModel
import com.lorlera.customapplication.ui.card.model.RKUserTaskListCountModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKCreateShopListModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKFansInfoBySkuResp
import com.lorlera.customapplication.ui.customlisttogether.model.RKGetSkuListByBarCodeModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKProductTagsResp
import com.lorlera.customapplication.ui.customlisttogether.model.RKPromotionListModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKQueryGoodsPriceByCodeModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKShowShopListModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKSkuInfoModel
import com.lorlera.customapplication.ui.customlisttogether.model.RkSMGProductDetailCmsResp

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface KwRkServiceKt {
    /**
     * Parameterless GET; same endpoint and reply type as rkQueryUserTaskListCount.
     */
    @GET("https://workbench.retail.example/workbench-web/api/task/queryUserTaskListCount.do")
    suspend fun rkQueryUserTaskCount(): RKUserTaskListCountModel

    /**
     * Filters go as form fields; the reply parses into a card detail model.
     */
    @FormUrlEncoded
    @POST("https://workbench.retail.example/workbench-web/api/task/queryUserTaskList.do")
    suspend fun rkQueryUserTaskList(@FieldMap map: Map<String, String>): RKCardDetailModel

    /**
     * Sends the identical request to rkQueryUserTaskCount, so either serves a caller.
     */
    @GET("https://workbench.retail.example/workbench-web/api/task/queryUserTaskListCount.do")
    suspend fun rkQueryUserTaskListCount(): RKUserTaskListCountModel

    /**
     * Params go in the URL query, not a body; same URL as RKMineService.rkGetMyDataOrCms but
     * parsed into the mine package's RKMineCmsMenuResponse rather than mine2's.
     */
    @POST("https://rkhy.retail-main.example/rkhy/myDataManage/queryMyCmsMenu.do")
    suspend fun  rkGetMyDataOrCms(@QueryMap params: Map<String, String>): RKMineCmsMenuResponse

    /**
     * Fetches the whole city list with no arguments.
     */
    @GET("https://address.retail.example/addressview/GetAllCityList")
    suspend fun getAllCityList(): RKCityCodeListModel

    /**
     * Creates a shopping list from the posted form fields.
     */
    @FormUrlEncoded
    @POST("https://expertservice.retail.example/shoplistmodify/CreateShopList")
    suspend fun createShopList(@FieldMap map: Map<String, String>): RKCreateShopListModel

    @FormUrlEncoded
    @POST("https://expertservice.retail.example/shoplistshow/ShowShopList")
    suspend fun showShopList(@FieldMap map: Map<String, String>): RKShowShopListModel

    /**
     * Reply parses into BaseResponse, shared with operateTaskCard and saveStoreErpInfo.
     */
    @FormUrlEncoded
    @POST("https://expertservice.retail.example/shoplistmodify/AddShopListProduct")
    suspend fun addShopListProduct(@FieldMap map: Map<String, String>): BaseResponse

    /**
     * Map entries become query parameters for the promotion lookup.
     */
    @GET("https://promotion.retail.example/pm4rkhy/GetItemHitPromotionList")
    suspend fun getPromotionList(@QueryMap map: Map<String, String>): RKPromotionListModel

    /**
     * SKU identifiers travel as form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("https://item.retail.example/item/getskuinfobyskuid")
    suspend fun getSkuInfo(@FieldMap map: Map<String, String>): RKSkuInfoModel

    /**
     * The type=0 query is fixed in the URL, so the call takes no arguments.
     */
    @GET("https://rkhy.retail.example/rkhy/version/queryNewVersion.do?type=0")
    suspend fun rkCheckVersion(): VersionInfoResponse

    /**
     * Reads static JSON from the CMS publish path; no parameters.
     */
    @GET("https://cms.retail.example/publish/997/salesversion.json")
    suspend fun rkCheckVersionCMS(): RkCheckVersionResponse

    /**
     * Static CMS JSON parsed into the home tab reply.
     */
    @GET("https://cms.retail.example/publish/997/animationConfig.json")
    suspend fun rkHomeTabCms(): HomeTabResp

    /**
     * Barcode lookup whose map entries become query parameters.
     */
    @GET("https://item.retail.example/item/getskulistbybarcode")
    suspend fun getSkuListByBarCode(@QueryMap map: Map<String, String>): RKGetSkuListByBarCodeModel

    /**
     * Codes are posted as form fields; the reply carries the prices.
     */
    @FormUrlEncoded
    @POST("https://rkhy.retail.example/rkhy/goods/queryGoodsPricesByCode.do")
    suspend fun queryGoodsPriceByCode(@FieldMap map: Map<String, String>): RKQueryGoodsPriceByCodeModel

    /**
     * Parameterless GET parsed into the notice model.
     */
    @GET("https://rkhy.retail.example/rkhy/hotSaleManage/getRkhyBusinessSense.do")
    suspend fun queryManageNotice(): RKManageNoticeModel

    /**
     * Query-map GET parsed into the fan info reply.
     */
    @GET("https://kmdds.retail.example/k-mdds/stock/queryFans.do")
    suspend fun getFansInfoBySku(@QueryMap map: Map<String, String>): RKFansInfoBySkuResp

    @GET("https://kmdds.retail.example/k-mdds/stock/queryStoreSkuTag.do")
    suspend fun getProductTags(@QueryMap map: Map<String, String>): RKProductTagsResp

    /**
     * Task-card action sent by GET, so its data travels as query parameters.
     */
    @GET("https://workbench.retail.example/workbench-web/api/task/operateTaskCard.do")
    suspend fun operateTaskCard(@QueryMap map: Map<String, String>): BaseResponse

    /**
     * ERP details are posted as form fields.
     */
    @FormUrlEncoded
    @POST("https://rkhy.retail.example/rkhy/scs/saveStoreErpInfo.do")
    suspend fun saveStoreErpInfo(@FieldMap map: Map<String, String>): BaseResponse

    /**
     * Static CMS JSON for the product detail view.
     */
    @GET("https://cms.retail.example/publish/997/scanProductDetail.json")
    suspend fun smgProductCms(): RkSMGProductDetailCmsResp

}
