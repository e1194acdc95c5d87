/*
 * Declares remote endpoints for Retrofit: each method returns an RxJava Observable of a response
 * model, and with Retrofit's RxJava adapter the request goes out when that Observable is
 * subscribed. Every annotation holds an absolute URL, so the base URL of the Retrofit instance is
 * replaced for all of these calls. Parameters travel either as a form-encoded POST body through
 * @FieldMap under @FormUrlEncoded, or as query string entries through @QueryMap on GET; methods
 * with no map send the same request every time. How each body is parsed depends on the converter
 * the Retrofit instance is built with.
 */
package com.lorlera.customapplication.modle.rkhy.service;

import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.citycode.RKCityCodeListModel;
import com.lorlera.customapplication.modle.home.bean.RKCardRecordModel;
import com.lorlera.customapplication.modle.rkhy.model.RkhyMenuResponse;
import com.lorlera.customapplication.modle.upgrade.model.VersionInfoResponse;
import com.lorlera.customapplication.ui.card.model.RKCardDetailModel;
import com.lorlera.customapplication.ui.card.model.RKHotGoodsModel;
import com.lorlera.customapplication.ui.card.model.RKSoulWordModel;
import com.lorlera.customapplication.ui.card.model.RKUserTaskListCountModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKAddInventoryProductModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKBroadcastModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKChildCategoryNavigationModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKChildcareServiceModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKCommodityStatusModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKCustomListModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKFansLoveModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKFansReasonModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGoodsModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGoodsNavigationModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGroupActivityListModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGrowthPlusModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKHomeMenuModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKInsuranceModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKLatestActivityIdModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKQueryStoreListModel;
import com.lorlera.customapplication.ui.knowledgelibrary.RKCheckEvaluateBatchModel;
import com.lorlera.customapplication.ui.knowledgelibrary.view.RKKnowledgeListModel;
import com.lorlera.customapplication.ui.rkhy.model.RKChancePoolListModel;
import com.lorlera.customapplication.ui.rkhy.model.RKChancePoolTabModel;
import com.lorlera.customapplication.ui.rkhy.model.RKRobotAddIntoGroup;
import com.lorlera.customapplication.ui.rkhy.model.RkhyBusinessDataModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyChildConsultantModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMbrPoolModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberDynamicsModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberPoolModel;
import com.lorlera.customapplication.ui.rkhy.model.SelCardDisResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface KwRkService {

    @FormUrlEncoded
    @POST("https://rkhy.svc-main.example/rkhy/deepTaskPool/queryTaskList.do")
    Observable<RKChancePoolListModel> chancePoolList(@FieldMap Map<String, String> params);

    @GET("https://robot.svc-alt.example/api/v1/client/robotbysite")
    Observable<RKRobotAddIntoGroup> getRobotList(@QueryMap Map<String, String> params);

    /**
     * The tab list and the task list use different verbs: this is a bare GET, while chancePoolList
     * above is a form POST.
     */
    @GET("https://rkhy.svc-main.example/rkhy/deepTaskPool/queryTab.do")
    Observable<RKChancePoolTabModel> chancePoolTab();

    @GET("https://rkhy.svc-main.example/rkhy/newPage/getNewHomeMenu.do")
    Observable<RKHomeMenuModel> rkHomeMenu();

    /**
     * Fetches a .json path under a publish folder, as rkGetRenList and getFansReason do; none of
     * the three take parameters.
     */
    @GET("https://cms.svc-main.example/publish/997/rkhyIndex2019.json")
    Observable<RKSoulWordModel> rkSoulWords();

    /**
     * type=0 is fixed in the path and kept by Retrofit; this method has no way to add or change
     * parameters.
     */
    @GET("https://rkhy.svc-main.example/rkhy/version/queryNewVersion.do?type=0")
    Observable<VersionInfoResponse> rkCheckVersion();

    /**
     * Plain variant without extra headers; rkGetMbrPoolInHome below shares its path.
     */
    @GET("https://rkds.svc-main.example/k-rkds/mbr/mbrPool.do")
    Observable<RkhyMbrPoolModel> rkGetMbrPool(@QueryMap Map<String, String> params);

    /**
     * Same path and model as rkGetMbrPool; it differs only in three headers valued 2000, which
     * travel as ordinary request headers and alter timeouts only if some part of the HTTP client
     * reads them.
     */
    @GET("https://rkds.svc-main.example/k-rkds/mbr/mbrPool.do")
    @Headers({"CONNECT_TIMEOUT:2000", "READ_TIMEOUT:2000", "WRITE_TIMEOUT:2000"})
    Observable<RkhyMbrPoolModel> rkGetMbrPoolInHome(@QueryMap Map<String, String> params);

    @GET("https://bgdsale.svc-main.example/bigdata-sale/ownOpr/businessMemberData.do")
    Observable<RkhyBusinessDataModel> rkGetBusinessData(@QueryMap Map<String, String> params);

    @GET("https://bgdsale.svc-main.example/bigdata-sale/ownOpr/memberPool.do")
    Observable<RkhyMemberPoolModel> rkGetMemberPool(@QueryMap Map<String, String> params);

    @GET("https://rkhy.svc-main.example/rkhy/newPage/getNewRkhyMenu.do")
    Observable<RkhyMenuResponse> getMenuData();

    @GET("https://rkhy.svc-main.example/rkhy/stamp/qryDistance.do")
    Observable<SelCardDisResponse> rkGetCardDistance(@QueryMap Map<String, String> params);

    @GET("https://rkhy.svc-main.example/rkhy/deepTask/queryCardInfo.do")
    Observable<RkhyChildConsultantModel> rkGetCardInfo();

    @GET("https://rkhy.svc-main.example/rkhy/memBehavior/queryMyMemBehaviorList.do")
    Observable<RkhyMemberDynamicsModel> rkGetMemberDynamics();

    @GET("https://rkhy.svc-main.example/rkhy/stamp/stampInfo.do")
    Observable<RKCardRecordModel> rkGetCardRecord();

    /**
     * Takes no parameters, while rkQueryUserTaskList below posts its filters as a form body and
     * parses into RKCardDetailModel.
     */
    @GET("https://workbench.svc-main.example/workbench-web/api/task/queryUserTaskListCount.do")
    Observable<RKUserTaskListCountModel> rkQueryUserTaskListCount();

    @FormUrlEncoded
    @POST("https://workbench.svc-main.example/workbench-web/api/task/queryUserTaskList.do")
    Observable<RKCardDetailModel> rkQueryUserTaskList(@FieldMap Map<String, String> params);

    /**
     * A GET, so the map values land in the URL query string rather than a body.
     */
    @GET("https://workbench.svc-main.example/workbench-web/api/task/operateTaskCard.do")
    Observable<BaseResponse> operateTaskCard(@QueryMap Map<String, String> params);

    @GET("https://rkhy.svc-main.example/rkhy/hotSaleManage/queryHotSaleDataList.do")
    Observable<RKHotGoodsModel> rkHotGoodsList(@QueryMap Map<String, String> params);

    @GET("https://storeapp.svc-main.example/dstore/commodityQuery/queryCommodityStatus.do")
    Observable<RKCommodityStatusModel> queryCommodityStatus(@QueryMap Map<String, String> params);

    /**
     * Typed as BaseResponse instead of a dedicated model, like operateTaskCard,
     * rkCheckKnowledgeBox, getKnowledgeStudyStatus and rkPublishEvaluate; callers see only what
     * BaseResponse declares.
     */
    @GET("https://storeapp.svc-main.example/dstore/storeManage/queryStore.do")
    Observable<BaseResponse> queryStore();

    /**
     * Form POST; the map supplies every body field, as no field is fixed in the annotation.
     */
    @FormUrlEncoded
    @POST("https://recommend.svc-main.example/recommendsvc/RmdInCustom")
    Observable<RKFansLoveModel> fansLove(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://rkhy.svc-main.example/rkhy/knowledgeEval/checkIsEvalBatch.do")
    Observable<RKCheckEvaluateBatchModel> rkCheckEvaluateBatch(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://rkhy.svc-main.example/rkhy/knowledge/checkIsShow.do")
    Observable<BaseResponse> rkCheckKnowledgeBox(@FieldMap Map<String, String> params);

    /**
     * Shares RKKnowledgeListModel with getKnowledgeDetail, but sends its parameters as a form body
     * while the detail call puts them in the query string.
     */
    @FormUrlEncoded
    @POST("https://rkhy.svc-main.example/rkhy/knowledge/getKnowledgeList.do")
    Observable<RKKnowledgeListModel> rkGetKnowledgeList(@FieldMap Map<String, String> params);

    @GET("https://rkhy.svc-main.example/rkhy/knowledge/queryKnowledgeDetail.do")
    Observable<RKKnowledgeListModel> getKnowledgeDetail(@QueryMap Map<String, String> params);

    @GET("https://rkhy.svc-main.example/rkhy/knowledge/reportStudyProcess.do")
    Observable<BaseResponse> getKnowledgeStudyStatus(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://rkhy.svc-main.example/rkhy/knowledgeEval/doEval.do")
    Observable<BaseResponse> rkPublishEvaluate(@FieldMap Map<String, String> params);

    /**
     * No parameters: the full city list is requested in one call.
     */
    @GET("https://address.svc-main.example/addressview/GetAllCityList")
    Observable<RKCityCodeListModel> getAllCityList();


    @GET("https://cms.svc-main.example/publish/997/rendanhome.json")
    Observable<RKCustomListModel> rkGetRenList();

    @GET("https://cms.svc-main.example/publish/997/fansReason.json")
    Observable<RKFansReasonModel> getFansReason();


    @GET("https://krdds.svc-main.example/k-rdds/yker/shareDeal.do")
    Observable<RKBroadcastModel> getBroadcastData();

    /**
     * Each of this group of four calls takes a query map, so all their inputs, even for
     * addInventoryProduct, travel in the URL.
     */
    @GET("https://digital.svc-main.example/event/activity/activityListByType")
    Observable<RKGroupActivityListModel> rkGroupActivityList(@QueryMap Map<String, String> map);

    @GET("https://digital.svc-main.example/event/activity/inventoryLatestInfo")
    Observable<RKLatestActivityIdModel> inventoryLatestInfo(@QueryMap Map<String, String> map);

    /**
     * Parses into the same RKLatestActivityIdModel as inventoryLatestInfo, although the path
     * differs.
     */
    @GET("https://digital.svc-main.example/event/activity/inventoryProductNum")
    Observable<RKLatestActivityIdModel> inventoryProductCount(@QueryMap Map<String, String> map);

    @GET("https://digital.svc-main.example/event/activity/addInventoryProduct")
    Observable<RKAddInventoryProductModel> addInventoryProduct(@QueryMap Map<String, String> map);

    @GET("https://activity.svc-main.example/activity/storeO2O/queryStoreList.do")
    Observable<RKQueryStoreListModel> queryStoreList(@QueryMap Map<String, String> map);

    /**
     * All filters come from the map, while rkQueryGoodsNavigation below fixes type=0 and
     * optClose=0 in its path and takes none.
     */
    @GET("https://ase.svc-alt.example/ase-web/optimal/queryProduct.do")
    Observable<RKGoodsModel> rkQueryGoods(@QueryMap Map<String, String> map);

    @GET("https://ase.svc-alt.example/ase-web/optimal/queryNav.do?type=0&optClose=0")
    Observable<RKGoodsNavigationModel> rkQueryGoodsNavigation();

    /**
     * Form POST whose body fields come entirely from the map.
     */
    @FormUrlEncoded
    @POST("https://ase.svc-growth.example/ase-web/czjshare/queryShare.do")
    Observable<RKGrowthPlusModel> rkQueryShare(@FieldMap Map<String, String> map);


    /**
     * The childcare service list takes a query map, whereas queryFchildCategory below takes none.
     */
    @GET("https://sccapi.svc-growth.example/scc-api/fchild/worker/queryCityAndLevel4CategorySpusForRK.do")
    Observable<RKChildcareServiceModel> rkChildcareService(@QueryMap Map<String, String> map);

    @GET("https://sccapi.svc-growth.example/scc-api/fchild/worker/queryFchildCategory.do")
    Observable<RKChildCategoryNavigationModel> queryFchildCategory();


    /**
     * No parameters, so every call sends the same request.
     */
    @GET("https://finweb.svc-insure.example/goods/list.do")
    Observable<RKInsuranceModel> rkInsuranceGoods();

}
