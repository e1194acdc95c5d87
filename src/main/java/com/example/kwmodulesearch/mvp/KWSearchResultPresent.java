/*
 * Builds RxJava Observables for the search module's network calls: products, coupon products,
 * store and stock lookups, CMS keyword data, recipes, home recommendations and courses. Each
 * method assembles a parameter map or a JSON string, calls a service interface created by
 * KWServiceGenerator, and returns the Observable without subscribing, so nothing is sent until the
 * caller subscribes. Most methods compose the stream with the lifecycle transformer of the stored
 * Context cast to KidBaseActivity, subscribe on the io scheduler and deliver on the Android main
 * thread. getSelectStock and getStockData both read the cached location coordinates, and
 * getSelectStock leaves threading and lifecycle to its caller.
 */
package com.example.kwmodulesearch.mvp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean;
import com.example.kwmodulesearch.model.HotwordModel;
import com.example.kwmodulesearch.model.KwCouponSearchResult;
import com.example.kwmodulesearch.model.KwSelectStoreModel;
import com.example.kwmodulesearch.model.KwStockModel;
import com.example.kwmodulesearch.model.RecommendRespModel;
import com.example.kwmodulesearch.model.SearchCourseResponseBean;
import com.example.kwmodulesearch.model.SearchRecipeRequestBean;
import com.example.kwmodulesearch.model.SearchRecipeResponseBean;
import com.example.kwmodulesearch.model.SearchRequestBean;
import com.example.kwmodulesearch.model.SearchResponseBean;
import com.example.kwmodulesearch.service.KWAseService;
import com.example.kwmodulesearch.service.KWCmsService;
import com.example.kwmodulesearch.service.KwAseService;
import com.example.kwmodulesearch.service.KwCmpmidService;
import com.example.kwmodulesearch.service.KwInventoryService;
import com.example.kwmodulesearch.util.SearchUtil;
import com.example.kwmodulesearch.util.SearchUtils;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.cache.cacher.action.StringAction;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.IAppProxy;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KWSearchResultPresent {

    /**
     * Used only to be cast to KidBaseActivity for bindToLifecycle. Any other Context type makes
     * those calls fail with ClassCastException as soon as the Observable is built.
     */
    private Context context;

    public KWSearchResultPresent(Context context){
        this.context = context;
    }

    /**
     * Serialises the whole request bean with fastjson into the single "wd" parameter. The service
     * receives one JSON string, not separate fields.
     */
    @SuppressLint("CheckResult")
    public Observable<SearchResponseBean> getProduct(SearchRequestBean searchRequestBean){

        String search = JSON.toJSONString(searchRequestBean);
        Map<String ,String> params = new HashMap<>(16);
        params.put("wd",search);

        return KWServiceGenerator.createService(KWAseService.class).kwGetShareProductData(params)
                .compose(((KidBaseActivity)context).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same wrapping as getProduct, where the bean becomes a JSON string under "wd", but it calls
     * the coupon product endpoint and emits KwCouponSearchResult.
     */
    @SuppressLint("CheckResult")
    public Observable<KwCouponSearchResult> getCouponProduct(SearchRequestBean searchRequestBean){

        String search = JSON.toJSONString(searchRequestBean);
        Map<String ,String> params = new HashMap<>(16);
        params.put("wd",search);

        return KWServiceGenerator.createService(KWAseService.class).kwGetCouponProductData(params)
                .compose(((KidBaseActivity)context).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Gets the region id from the app proxy, reduces it to a district code, then queries store
     * stock for the sku. No lifecycle binding or scheduler switch is applied here, so the
     * subscriber chooses the threads.
     */
    @SuppressLint("CheckResult")
    public Observable<KwSelectStoreModel> getSelectStock(String skuId){
        IAppProxy appProxy = KWInternal.getInstance().getAppProxy();
        if(appProxy!=null){
            return appProxy.getRegionId().map(new Function<String, String>() {
                @Override
                public String apply(String s) {
                    // Only a region id with exactly three "_" parts is reduced to its last part,
                    // so "11_22_33" becomes "33". Any other shape, such as "11_22", is sent
                    // unchanged.
                    String[] split = s.split("_");
                    if(split.length==3){
                        return split[2];
                    }
                    return s;
                }
            }).flatMap(new Function<String, ObservableSource<KwSelectStoreModel>>() {
                @Override
                public ObservableSource<KwSelectStoreModel> apply(String districtCode) throws Exception {
                    Map<String,String> params = new HashMap<>(16);
                    params.put("skuId",skuId);
                    // The location is read again on every emission, so the request uses the
                    // coordinates cached at the time the region id arrives.
                    String latitude = KWCacher.getInstance().get(new StringAction("key_location_latitude"));
                    String longitude = KWCacher.getInstance().get(new StringAction("key_location_longitude"));
                    // Coordinates are added only when neither value equals "0". TextUtils.equals
                    // treats null as unequal to "0", so a missing cached value still passes this
                    // check.
                    if(!TextUtils.equals(latitude, "0") && !TextUtils.equals(longitude, "0")){
                        params.put("longitude", longitude);
                        params.put("latitude", latitude);
                    }
                    params.put("districtCode", districtCode);
                    // A failed stock request is replaced by an empty KwSelectStoreModel, so
                    // subscribers get a normal item instead of onError. Errors from getRegionId
                    // itself are not covered by this fallback.
                    return  KWServiceGenerator.createService(KwCmpmidService.class).kwGetSelectStock(params)
                            .onErrorReturn(new Function<Throwable, KwSelectStoreModel>() {
                                @Override
                                public KwSelectStoreModel apply(Throwable throwable) throws Exception {
                                    return new KwSelectStoreModel();
                                }
                            })
                            ;
                }
            });
        }else {
            // Without an app proxy no request is made, and a single empty model is emitted at
            // once.
            return Observable.just(new KwSelectStoreModel());
        }
    }
    /**
     * Queries inventory for one sku at one store with the source fixed to "2". "option" is sent
     * only for a non-empty checkType, so null and "" both omit it.
     */
    public Observable<KwStockModel> getStockData(String skuId, String shopId, String checkType) {
        Map<String,String>params = new HashMap<>(16);
        params.put("skuid",skuId);
        params.put("storeid",shopId);
        params.put("source", "2");
        if(!TextUtils.isEmpty(checkType)){
            params.put("option", checkType);
        }
        String latitude = KWCacher.getInstance().get(new StringAction("key_location_latitude"));
        String longitude = KWCacher.getInstance().get(new StringAction("key_location_longitude"));
        if(!TextUtils.equals(latitude, "0") && !TextUtils.equals(longitude, "0")){
            // The inventory API takes longitude as pointx and latitude as pointy, the reverse of
            // the naming order in getSelectStock. The same "0" check applies.
            params.put("pointx", longitude);
            params.put("pointy", latitude);
        }
        return KWServiceGenerator.createService(KwInventoryService.class).kwGetStockData(params)
                .compose(((KidBaseActivity)context).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }



    /**
     * Chooses a CMS endpoint by numeric type and emits only the DataBean part of the response. For
     * example, type 7 calls kwGetStoreCms and type 13 calls kwGetEventStoreCms.
     */
    @SuppressLint("CheckResult")
    public Observable<CMSHotDefaultKeyBean.DataBean> getCmsData(int type){
        Observable<CMSHotDefaultKeyBean> observable ;
        switch (type){
            case 7:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetStoreCms();
                break;
            case 3:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetEventCms();
                break;
            case 2:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetServiceCms();
                break;
            case 5:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetShopCms();
                break;
            case 11:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetStoreInnerCms();
                break;
            case 8:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetDocumentCms();
                break;
            case 9:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetGrowthCms();
                break;
            case 4:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetLeaseCms();
                break;
            case 6:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetConsultantCms();
                break;
            case 12:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetServiceStoreCms();
                break;
            case 13:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetEventStoreCms();
                break;
            case 14:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetLeaseStoreCms();
                break;
            case 16:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetConsultantStoreCms();
                break;
            // Every type not listed above, including 1, uses the product CMS endpoint.
            default:
                observable = KWServiceGenerator.createService(KWCmsService.class).kwGetProductCms();

        }
        // 商品搜索额外合并热词数据
        if(type == 1){
            // Type 1 also fetches hot words once the CMS response arrives, sending the uid and
            // entityId "8000", and merges them in through SearchUtils.modifyCmsData. If the hot
            // word call fails, the plain CMS data is emitted. A failure of the CMS call itself
            // still reaches the subscriber as an error.
            return observable.flatMap(new Function<CMSHotDefaultKeyBean, ObservableSource<CMSHotDefaultKeyBean.DataBean>>() {
                @Override
                public ObservableSource<CMSHotDefaultKeyBean.DataBean> apply(final CMSHotDefaultKeyBean cmsHotDefaultKeyBean) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", Utils.kwConvertNull(SearchUtil.getUid()));
                    map.put("entityId", "8000");
                    return KWServiceGenerator.createService(KwAseService.class).kwGetHotword2(map)
                            .map(new Function<HotwordModel, CMSHotDefaultKeyBean.DataBean>() {
                                @Override
                                public CMSHotDefaultKeyBean.DataBean apply(HotwordModel hotwordModel) {
                                    return SearchUtils.modifyCmsData(cmsHotDefaultKeyBean.getData(), hotwordModel);
                                }
                            }).onErrorReturn(new Function<Throwable, CMSHotDefaultKeyBean.DataBean>() {
                                @Override
                                public CMSHotDefaultKeyBean.DataBean apply(Throwable throwable) throws Exception {
                                    return cmsHotDefaultKeyBean.getData();
                                }
                            });
                }
            }).compose(((KidBaseActivity)context).bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }else {
            // All other types just unwrap getData(), with no extra request.
            return observable.map(new Function<CMSHotDefaultKeyBean, CMSHotDefaultKeyBean.DataBean>() {
                @Override
                public CMSHotDefaultKeyBean.DataBean apply(CMSHotDefaultKeyBean bean) {
                    return bean.getData();
                }
            }).compose(((KidBaseActivity)context).bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }


    /**
     * Sends the recipe request as JSON under the "str" key and emits only the rows list from the
     * response content. If the content is missing, the map throws and the subscriber gets onError.
     */
    @SuppressLint("CheckResult")
    public Observable<List<SearchRecipeResponseBean.RowObj>> getRecipe(SearchRecipeRequestBean recipeRequestBean){

        String search = JSON.toJSONString(recipeRequestBean);
        Map<String ,String> params = new HashMap<>(16);
        params.put("str",search);

        return KWServiceGenerator.createService(KWAseService.class).kwGetRecipeData(params)
                .map(new Function<SearchRecipeResponseBean, List<SearchRecipeResponseBean.RowObj>>() {
                    @Override
                    public List<SearchRecipeResponseBean.RowObj> apply(SearchRecipeResponseBean searchRecipeResponseBean) {
                        return searchRecipeResponseBean.getContent().getRows();
                    }
                })
                .compose(((KidBaseActivity)context).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Collects uid and skey from the auth account, and the device id and visit key from the app
     * proxy. A missing account or proxy leaves its values null before they pass through
     * kwConvertNull. The page number and size are sent as decimal strings, so page 2 of 20 gives
     * "2" and "20", along with the fixed source, version and busiVersion values.
     */
    @SuppressLint("CheckResult")
    public Observable<RecommendRespModel> getRecommendData(int pageNumber,int pageSize){
        IAuthAccount account = KWInternal.getInstance().getAuthAccount();
        String uid = null;
        String skey = null;
        if(account!=null){
            uid = account.getUid();
            skey = account.getSkey();
        }
        IAppProxy appProxy = KWInternal.getInstance().getAppProxy();
        String visitKey = null;
        String guid = null;
        if(appProxy!=null){
            visitKey = appProxy.getVisitkey();
            guid = appProxy.getDeviceId();
        }
        Map<String ,String> params = new HashMap<>();
        params.put("pagenum", String.valueOf(pageNumber));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("uid", Utils.kwConvertNull(uid));
        params.put("skey", Utils.kwConvertNull(skey));
        params.put("source", "1");
        params.put("guid", Utils.kwConvertNull(guid));
        params.put("visitkey", Utils.kwConvertNull(visitKey));
        params.put("version", "v1");
        params.put("busiVersion", "3");
        return KWServiceGenerator.createService(KWAseService.class)
                .kwGetRecommendData("RmdInHomePage", params)
                .compose(((KidBaseActivity)context).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Searches courses by keyword with a fixed channel. The page and row count are turned into
     * strings by concatenation, so page 1 with 10 rows sends "1" and "10".
     */
    @SuppressLint("CheckResult")
    public Observable<SearchCourseResponseBean> getCourse(String keyword, int page, int rows){
        Map<String,String> map = new HashMap<>(16);
        map.put("name",keyword);
        map.put("channel","hzwapp");
        map.put("page",""+page);
        map.put("limit_num",""+rows);
        return KWServiceGenerator.createService(KWAseService.class).kwGetCourseData(map)
                .compose(((KidBaseActivity)context).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
