/*
 * Declares the Retrofit endpoints for home data, activity lists, shop and commodity management,
 * CMS configuration, tab navigation and products, family-tree categories, cities, insurance, hot
 * sales, local life and store lists. Every annotation holds an absolute URL, which Retrofit uses
 * in place of the base URL of the instance that creates this service, so one interface spans
 * several hosts. GET methods put their map entries into the query string, while the
 * @FormUrlEncoded POST methods send theirs as a form body. Each method is a suspend function with
 * a non-null return type, so a coroutine caller receives the converted model or an exception on a
 * non-2xx response.
 */
package com.quarinex.kwmoduleopenness.service

import com.quarinex.kwmoduleopenness.model.OpenChildNavigationRespModel
import com.quarinex.kwmoduleopenness.model.OpenChildRespModel
import com.quarinex.kwmoduleopenness.model.OpenCityRespModel
import com.quarinex.kwmoduleopenness.model.OpenCommodityPoolInfoForShareRespModel
import com.quarinex.kwmoduleopenness.model.OpenCommonPoolInfoRespModel
import com.quarinex.kwmoduleopenness.model.OpenFansReasonRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeBroadcastRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeDataRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeListInfoRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeListRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeShareRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeShortCutRespModel
import com.quarinex.kwmoduleopenness.model.OpenHotRespModel
import com.quarinex.kwmoduleopenness.model.OpenInsuranceRespModel
import com.quarinex.kwmoduleopenness.model.OpenLocalLifeRespModel
import com.quarinex.kwmoduleopenness.model.OpenNavigationRespModel
import com.quarinex.kwmoduleopenness.model.OpenProductRespModel
import com.quarinex.kwmoduleopenness.model.OpenRecommendRespModel
import com.quarinex.kwmoduleopenness.model.OpenShopProductRespModel
import com.quarinex.kwmoduleopenness.model.OpenShopRespModel
import com.quarinex.kwmoduleopenness.model.OpenShopRespModel4Open
import com.quarinex.kwmoduleopenness.model.OpenShopRespModel4YunKe
import com.quarinex.kwmoduleopenness.model.OpenStoreCommodityPoolInfoForShareRespModel
import com.quarinex.kwmoduleopenness.model.OpenStoreListRespModel
import com.quarinex.kwmoduleopenness.model.OpenTabResModel

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Description: 好自网络请求类
 */
interface KwOpenService {

    //首页数据
    @GET("https://rkhyopen.retail-api.example/rkhy-open/index/qryAuthModules.do")
    suspend fun queryHomeData(@QueryMap map: Map<String, String>) : OpenHomeRespModel
    //首页滚动播报
    @GET("https://krdds.retail-api.example/k-rdds/yker/shareDeal.do")
    suspend fun queryBroadcastData() : OpenHomeBroadcastRespModel

    //近期活动
    @GET("https://digital.retail-api.example/event/activity/inventoryLatestInfo")
    suspend fun queryLatestList(@QueryMap params: Map<String, String>) : OpenHomeListInfoRespModel

    //活动商品
    @GET("https://digital.retail-api.example/event/activity/inventoryProductNum")
    suspend fun queryProductInList(@QueryMap params: Map<String, String>) : OpenHomeListRespModel

    /**
     * Sends its map as query parameters with GET to the same path that
     * OpenProductDetailService.addInventoryProduct calls as a form POST, and decodes into the same
     * model type as queryProductInList.
     */
    @GET("https://digital.retail-api.example/event/activity/addInventoryProduct")
    suspend fun addProduct2List(@QueryMap params: Map<String, String>) : OpenHomeListRespModel

    //查询活动列表
    @FormUrlEncoded
    @POST("https://digital.retail-api.example/event/activity/activityListByType")
    suspend fun queryShareData(@FieldMap map: Map<String, String>) : OpenHomeShareRespModel

    //快捷入口查询
    @GET("https://rkhy.retail-api.example/rkhy/myDataManage/queryMyCmsMenu.do")
    suspend fun queryShortcut4Yunke(@QueryMap params: Map<String, String>) : OpenHomeShortCutRespModel

    //获取CMS配置的数据
    @GET("https://cms.retail-api.example/publish/997/rendanhome.json")
    suspend fun queryHomeCmsData() : OpenHomeDataRespModel

    //获取好自提配置
    @GET("https://cms.retail-api.example/publish/997/fansReason.json")
    suspend fun queryFansReasonConfig() : OpenFansReasonRespModel

    //云客获取商铺信息
    @GET("https://storeapp.retail-api.example/dstore/storeManage/queryStore.do")
    suspend fun queryShop4YunKe() : OpenShopRespModel4YunKe

    //好自提获取商铺信息
    @GET("https://storeapp.retail-api.example/dstore/storeOpen/queryStore.do")
    suspend fun queryShop4Open(@QueryMap map: Map<String, String>) : OpenShopRespModel4Open

    //获取好自提广场的商品池列表
    @FormUrlEncoded
    @POST("https://tfcontent.retail-api.example/content/GetCommodityPoolInfoForShareV2")
    suspend fun queryCommodityPoolInfoForShare(@FieldMap map: Map<String, String>) : OpenCommodityPoolInfoForShareRespModel

    //云客商铺添加商品
    @GET("https://storeapp.retail-api.example/dstore/commodityManage/addCommodity.do")
    suspend fun addProduct2Shop(@QueryMap params: Map<String, String>) : OpenShopRespModel

    //开放平台添加商品
    @GET("https://storeapp.retail-api.example/dstore/commodityOpen/addCommodity.do")
    suspend fun addOpenProduct2Shop(@QueryMap params: Map<String, String>) : OpenShopRespModel

    //获取好自提广场的商品池列表
    @GET("https://tfcontent.retail-api.example/content/GetCommodityPoolInfo")
    suspend fun queryCommodityPoolInfo(@QueryMap map: Map<String, String>) : OpenCommonPoolInfoRespModel

    //获取云客商铺商品状态数据
    @GET("https://storeapp.retail-api.example/dstore/commodityQuery/queryCommodityStatus.do")
    suspend fun queryShopProductStatus(@QueryMap params: Map<String, String>) : OpenShopProductRespModel

    //获取好自提广场的商品信息列表
    @GET("https://tfcontent.retail-api.example/content/GetCommodityInfoForStoreApp")
    suspend fun queryStoreCommodityPoolInfo(@QueryMap map: Map<String, String>) : OpenStoreCommodityPoolInfoForShareRespModel

    //===================配置功能=========
    @GET("https://cms.retail-api.example/publish/997/yunketab.json")
    suspend fun queryTabCms() : OpenTabResModel

    /**
     * Shares its host and optimal path prefix with queryTabProducts; both take their parameters
     * only from the map, so any key the server needs must be put there by the caller.
     */
    @GET("https://ase.retail-api.example/ase-web/optimal/queryNav.do")
    suspend fun queryTabNavigation(@QueryMap map: Map<String, String>) : OpenNavigationRespModel

    @GET("https://ase.retail-api.example/ase-web/optimal/queryProduct.do")
    suspend fun queryTabProducts(@QueryMap map: Map<String, String>) : OpenProductRespModel

    /**
     * The same recommendation URL is called with a form POST by
     * OpenProductDetailService.kwGetRecommendData; here the map goes into the query string
     * instead.
     */
    @GET("https://recommend.retail-api.example/recommendsvc/RmdInCustom")
    suspend fun queryRecommendProducts(@QueryMap map: Map<String, String>) : OpenRecommendRespModel

    //===================家族树功能=========
    @GET("https://sccapi.growth-api.example/scc-api/fchild/worker/queryFchildCategory.do")
    suspend fun queryChildNavigation() : OpenChildNavigationRespModel

    @FormUrlEncoded
    @POST("https://sccapi.growth-api.example/scc-api/fchild/worker/queryCityAndLevel4CategorySpusForRK.do")
    suspend fun queryChildProducts(@FieldMap map: Map<String, String>) : OpenChildRespModel


    /**
     * Takes no parameters, so every call requests the same full city list.
     */
    @GET("https://address.retail-api.example/addressview/GetAllCityList")
    suspend fun queryAllCity() : OpenCityRespModel

    /**
     * Takes no parameters and is the only endpoint here on the insurance host.
     */
    @GET("https://finweb.insurance-api.example/insw/goods/list.do")
    suspend fun queryInsuranceProducts() : OpenInsuranceRespModel

    /**
     * This and queryHotProducts both decode into OpenHotRespModel but call different paths on
     * different hosts: the open hot-sale path here and the hot-sale path on the retail-web host
     * below.
     */
    @GET("https://rkhy.retail-api.example/rkhy/openHotSaleManage/queryOpenHotSaleDataList.do")
    suspend fun queryOpenHotProducts(@QueryMap map: Map<String, String>) : OpenHotRespModel

    @GET("https://rkhy.retail-web.example/rkhy/hotSaleManage/queryHotSaleDataList.do")
    suspend fun queryHotProducts(@QueryMap map: Map<String, String>) : OpenHotRespModel

    /**
     * Like queryShareData and queryChildProducts, sends its map as a form body rather than as a
     * query string.
     */
    @FormUrlEncoded
    @POST("https://ase.growth-api.example/ase-web/czjshare/queryShare.do")
    suspend fun queryLocalLifeProducts(@FieldMap map: Map<String, String>) : OpenLocalLifeRespModel

    /**
     * The params map is appended as query parameters, and the response is decoded into
     * OpenStoreListRespModel.
     */
    @GET("https://activity.retail-api.example/activity/storeO2O/queryStoreList.do")
    suspend fun queryStore4City(@QueryMap params: Map<String, String>) : OpenStoreListRespModel


}
