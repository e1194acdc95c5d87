/*
 * Builds RxJava streams that gather what a share needs: product or store-product details, share
 * text, whether marketing material exists, a poster image, a mini-program code image and a share
 * report. Each private helper sends one request through KWServiceGenerator, and all but the
 * share-key lookup replace a failure with an empty response via onErrorReturn. This lets the
 * public methods that combine helpers with Observable.zip still emit one RKShareComResp or
 * RKSharePosterOrCircleResp when a single request fails. No state is kept between calls, and the
 * logged-in account is read from KWInternal each time a request is built.
 */
package com.quarinex.kwmoduleshare.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.share.RKSimpleShareModel;
import com.quarinex.component.util.StringUtils;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.RKComShareUtils;
import com.quarinex.kwmoduleshare.ShareUtils;
import com.quarinex.kwmoduleshare.model.KwKeyRespModel;
import com.quarinex.kwmoduleshare.model.rkmodel.RKProductDetailModel2;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareComResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareMaterialDescResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareMiniShareImageResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKSharePosterOrCircleResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareReportResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareShareDescResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKStoreProductDetailModel;
import com.quarinex.kwmoduleshare.service.KwActiveService;
import com.quarinex.kwmoduleshare.service.RKCommonShareService;
import com.quarinex.kwmoduleshare.service.RKProductDetailService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds no fields, so its instance methods behave the same on any instance and one presenter can
 * serve many requests.
 */
public class RKComSharePresenter {

    /**
     * 获取商品详情数据
     */
    private static Observable<RKProductDetailModel2> rkGetProductDetailData(RKSimpleShareModel rkSimShareModel) {
        // uid and skey go in only when an account exists, so a logged-out user still gets product
        // details, just without user-specific data.
        HashMap<String, String> hashMap = new HashMap<>();
        // uid and skey are sent only when an account is logged in.
        IAuthAccount account = KWInternal.getInstance().getAuthAccount();
        if (account != null) {
            hashMap.put("uid", account.getUid());
            hashMap.put("skey", account.getSkey());
        }
        // The server receives the skuId under the key pid, plus a fixed version value sent on
        // every detail request.
        hashMap.put("pid", rkSimShareModel.skuId);
        hashMap.put("version", "20220315");
        return KWServiceGenerator.createService(RKProductDetailService.class).kwGetOnlineProductDetailInfo(hashMap)
                .map(model -> {
                    //处理用户利益部分的处理
                    model.setupCommissionStrategy();
                    return model;
                })
                .onErrorReturn(throwable -> new RKProductDetailModel2());
    }

    /**
     * 获取门店的商品详情数据
     */
    private static Observable<RKStoreProductDetailModel> rkGetStoreProductDetailData(RKSimpleShareModel rkSimShareModel) {
        Map<String, String> hashMap = new HashMap<>();
        // Store details are looked up by storeCode as entityid together with skuId; channelid and
        // outstore are fixed values sent on every call.
        hashMap.put("entityid", rkSimShareModel.storeCode);
        hashMap.put("skuid", rkSimShareModel.skuId);
        hashMap.put("channelid", "2");
        hashMap.put("outstore", "2");
        hashMap.put("version", "20220315");
        return KWServiceGenerator.createService(RKProductDetailService.class)
                .rkGetStoreProductDetailInfo(hashMap)
                .onErrorReturn(throwable -> new RKStoreProductDetailModel());
    }


    /**
     * 查询商品是否有营销素材
     */
    private static Observable<RKShareMaterialDescResp> rkCheckMaterialExist(RKSimpleShareModel model) {
        Map<String, String> param = new HashMap<>();
        // Both checks test the uid, so skey is sent only alongside a non-empty uid; an account
        // with an empty uid sends neither.
        if (KWInternal.getInstance().getAuthAccount() != null && !TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid()))
            param.put("uid", KWInternal.getInstance().getAuthAccount().getUid());
        if (KWInternal.getInstance().getAuthAccount() != null && !TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid()))
            param.put("skey", KWInternal.getInstance().getAuthAccount().getSkey());
        // origin is a fixed value sent on every material check.
        param.put("skuId", model.skuId);
        param.put("origin", "mmz_origin_rkhy");
        return KWServiceGenerator.createService(RKCommonShareService.class)
                .rkCheckMaterialExist(param)
                .onErrorReturn(throwable -> new RKShareMaterialDescResp());
    }


    /**
     * 获取商品分享所需要的数据，描述+分享商品详情
     *
     * @param needShareDesc 是否需要分享文案
     */
    public Observable<RKShareComResp> rkGetActivityProductData(Context context, boolean needShareDesc, RKSimpleShareModel rkSimShareModel) {

        // Zip waits for one item from each of the three requests; all three sources recover from
        // errors themselves, so one failure yields defaults rather than failing the whole stream.
        return Observable
                .zip(
                        rkGetProductDetailData(rkSimShareModel),
                        rkGetShareDesc(rkSimShareModel.activityId),
                        rkCheckMaterialExist(rkSimShareModel),
                        (model, shareComResp, materialDescResp) -> {
                            RKShareComResp data = new RKShareComResp();
                            data.setRkProductDetailModel(model);

                            String shareDesc = shareComResp.getShareDesc();
                            // Generated text is used only when needShareDesc is true and the
                            // server text is empty; otherwise the server text is kept, even when
                            // needShareDesc is false or it is null. Example: needShareDesc true
                            // and server text "" gives text built from name, HTML-stripped
                            // promotion text and the sell price as a string.
                            data.setShareDesc(needShareDesc && TextUtils.isEmpty(shareDesc)?
                                    ShareUtils.Companion.generatePromotionText(context,
                                            model.getName(),
                                            RKComShareUtils.rkReplaceHtml(model.getPromotion_text()),
                                            model.getSellPrice() + ""):shareDesc);
                            // Content is checked for null first; a result of 3 sets hasMaterial
                            // true, 0 sets it false, and missing content leaves the default.
                            if(materialDescResp.getContent()!=null){
                                data.setHasMaterial(materialDescResp.getContent().getResult()>0);
                            }
                            return data;
                        });

    }

    //微商素材接口 + 商品详情
    public Observable<RKShareComResp> rkGetProductDetailDataAndMaterial(Context context,boolean needShareDesc, RKSimpleShareModel rkSimShareModel) {
        // Same as the activity variant but without the server share text, so the description here
        // is always built locally or left empty.
        return Observable.zip(rkGetProductDetailData(rkSimShareModel), rkCheckMaterialExist(rkSimShareModel),
                (BiFunction<RKProductDetailModel2, RKShareMaterialDescResp, RKShareComResp>) (productDetailModel2, materialDescResp) -> {
                    RKShareComResp data = new RKShareComResp();
                    data.setRkProductDetailModel(productDetailModel2);

                    // Stays the empty string when needShareDesc is false, so callers never get
                    // null here.
                    String shareDesc = "";
                    if (needShareDesc) {
                        shareDesc = ShareUtils.Companion.generatePromotionText(context,
                                productDetailModel2.getName(),
                                RKComShareUtils.rkReplaceHtml(productDetailModel2.getPromotion_text()),
                                productDetailModel2.getSellPrice() + "");
                        // Group-buy text replaces the generic text only when group-buy info exists
                        // with a non-empty rule id.
                        if(productDetailModel2.getGroupbuyinfo()!=null&& !TextUtils.isEmpty(productDetailModel2.getGroupbuyinfo().getRuleid())){
                            StringBuilder shareTxt=new StringBuilder();
                            // Type 1 gives "<people>人拼购仅需<price>元", any other type gives
                            // "仅需<price>好货抱回家"; the price is formatted with getUnitYuan into
                            // share_heart_price.
                            if(productDetailModel2.getGroup_buy_type()==1){
                                shareTxt.append(productDetailModel2.getGroupbuyinfo().getCurrpeoplenum()).append("人拼购仅需")
                                        .append(context.getString(R.string.share_heart_price, StringUtils.getUnitYuan(productDetailModel2.getGroupbuyinfo().getCurrprice()))).append("元");
                            }else{
                                shareTxt.append("仅需")
                                        .append(context.getString(R.string.share_heart_price, StringUtils.getUnitYuan(productDetailModel2.getGroupbuyinfo().getCurrprice()))).append("好货抱回家");
                            }
                            // The product name is appended only when present, so an empty name
                            // adds nothing after the price phrase.
                            if(!TextUtils.isEmpty(productDetailModel2.getName())){
                                shareTxt.append(productDetailModel2.getName());
                            }
                            // The price argument here is the raw group-buy current price, not the
                            // getUnitYuan-formatted value used in the text above.
                            shareDesc = ShareUtils.Companion.generatePromotionText(context,
                                    shareTxt.toString(),
                                    RKComShareUtils.rkReplaceHtml(productDetailModel2.getPromotion_text()),
                                    productDetailModel2.getGroupbuyinfo().getCurrprice() + "");
                        }
                    }
                    data.setShareDesc(shareDesc);
                    if(materialDescResp.getContent()!=null){
                        data.setHasMaterial(materialDescResp.getContent().getResult()>0);
                    }
                    return data;
                });
    }

    /**
     * 门店商品详情页面
     * @param needShareDesc 是否需要描述
     * @param rkSimShareModel 分享model值
     */
    public Observable<RKShareComResp> rkGetStoreProductDetailDataAndMaterial(Context context, boolean needShareDesc, RKSimpleShareModel rkSimShareModel) {
        // The store flow has no server share text; its generated text passes an empty promotion
        // string and takes the price from getPriceResult.
        return Observable.zip(rkGetStoreProductDetailData(rkSimShareModel), rkCheckMaterialExist(rkSimShareModel),
                (BiFunction<RKStoreProductDetailModel, RKShareMaterialDescResp, RKShareComResp>)
                        (storeProductDetailModel, materialDescResp) -> {
                            RKShareComResp data = new RKShareComResp();
                            data.setRkStoreProductDetailModel(storeProductDetailModel);
                            // With needShareDesc false the description is the empty string,
                            // matching the online-product method.
                            String shareDesc=needShareDesc?ShareUtils.Companion.generatePromotionText(context,
                                    storeProductDetailModel.getSkutitle(),
                                    "",
                                    storeProductDetailModel.getPriceResult()+""):"";
                            data.setShareDesc(shareDesc);
                            if(materialDescResp.getContent()!=null){
                                data.setHasMaterial(materialDescResp.getContent().getResult()>0);
                            }
                            return data;
                        });
    }





    /**
     * 生成Qr和Poster转发活动图片
     */
    public Observable<RKSharePosterOrCircleResp> rkGetSharePosterOrCircle(RKSimpleShareModel rkSimShareModel, String channelShareShow) {
        // channelShareShow picks the output: "1010/1" pairs poster bytes with share text, "111"
        // gives bytes only, "110" gives a mini-program image src with its share key.
        if ("1010/1".equals(channelShareShow)) {//海报+文案模式
            return Observable.zip(rkGetActivityPosterShareImage(rkSimShareModel),
                    rkGetShareDesc(rkSimShareModel.activityId), (bytes, shareComResp) -> {
                        RKSharePosterOrCircleResp resp = new RKSharePosterOrCircleResp();
                        resp.setShareDesc(shareComResp.getShareDesc());
                        resp.setBytes(bytes);
                        return resp;
                    });
        } else if ("111".equals(channelShareShow)) {//只有海报
            // flatMap only wraps the bytes, so an empty array from a failed poster request passes
            // through unchanged.
            return rkGetActivityPosterShareImage(rkSimShareModel).flatMap((Function<byte[],
                    ObservableSource<RKSharePosterOrCircleResp>>)
                    bytes -> {
                        RKSharePosterOrCircleResp resp = new RKSharePosterOrCircleResp();
                        resp.setBytes(bytes);
                        return Observable.just(resp);
                    });
        } else if ("110".equals(channelShareShow)) {
            // Copies the image src and the share key attached by rkGetWeCaChatShareImage into the
            // combined response.
            return rkGetWeCaChatShareImage(rkSimShareModel).flatMap(new Function<RKShareMiniShareImageResp, ObservableSource<RKSharePosterOrCircleResp>>() {
                @Override
                public ObservableSource<RKSharePosterOrCircleResp> apply(RKShareMiniShareImageResp rkShareMiniShareImageResp) throws Exception {
                    RKSharePosterOrCircleResp resp = new RKSharePosterOrCircleResp();
                    resp.setSrc(rkShareMiniShareImageResp.getData().getSrc());
                    resp.setShareKey(rkShareMiniShareImageResp.getShareKey());
                    return Observable.just(resp);
                }
            });
        }
        // Any other value, including null since equals is called on the constant, emits one empty
        // response without a network call.
        return Observable.just(new RKSharePosterOrCircleResp());
    }

    /**
     * 生成小程序分享码
     */
    private Observable<RKShareMiniShareImageResp> rkGetWeCaChatShareImage(RKSimpleShareModel rkSimShareModel) {
        // A share key must be fetched before the image request, which sends it; a failed key
        // lookup is not replaced by a default, so that error reaches the subscriber.
        return rkGenerateShareKey(rkSimShareModel).flatMap(new Function<String, ObservableSource<RKShareMiniShareImageResp>>() {
            @Override
            public ObservableSource<RKShareMiniShareImageResp> apply(String shareKey) throws Exception {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("activityId", rkSimShareModel.activityId);
                hashMap.put("shareKey", shareKey);
                // Nickname and avatar are sent only when the account has non-empty values.
                IAuthAccount iAuthAccount = KWInternal.getInstance().getAuthAccount();
                if (iAuthAccount != null) {
                    if (!TextUtils.isEmpty(iAuthAccount.getName()))
                        hashMap.put("nickname", iAuthAccount.getName());
                    if (!TextUtils.isEmpty(iAuthAccount.getAvatar()))
                        hashMap.put("headicon", iAuthAccount.getAvatar());
                }
                return KWServiceGenerator.createService(RKCommonShareService.class).rkGetMiniActivityImage(hashMap)
                        .map(new Function<RKShareMiniShareImageResp, RKShareMiniShareImageResp>() {
                            @Override
                            public RKShareMiniShareImageResp apply(RKShareMiniShareImageResp rkShareMiniShareImageResp) throws Exception {
                                // The shareKey is attached to the response so the caller gets both
                                // the image and the key used for it.
                                rkShareMiniShareImageResp.setShareKey(shareKey);
                                return rkShareMiniShareImageResp;
                            }
                        })
                        .onErrorReturn(new Function<Throwable, RKShareMiniShareImageResp>() {
                            @Override
                            public RKShareMiniShareImageResp apply(Throwable throwable) {
                                // An image request failure emits an empty response instead of an
                                // error.
                                return new RKShareMiniShareImageResp();
                            }
                        });
            }
        });

    }

    /**
     * 获取海报
     */
    private Observable<byte[]> rkGetActivityPosterShareImage(RKSimpleShareModel rkSimShareModel) {
        // Poster parameters come from the share model's own fields, not from the logged-in
        // account.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("activityId", rkSimShareModel.activityId);
        hashMap.put("uid", rkSimShareModel.uid);
        hashMap.put("token", "YOUR_POSTER_TOKEN");
        hashMap.put("accessterminal", rkSimShareModel.accessterminal);
        hashMap.put("commercialname", rkSimShareModel.commercialname);
        hashMap.put("utype", rkSimShareModel.utype);
        return KWServiceGenerator.createService(RKCommonShareService.class)
                .rkGetActivityShareImage(hashMap)
                .map(new Function<ResponseBody, byte[]>() {
                    @Override
                    public byte[] apply(ResponseBody responseBody) throws Exception {
                        // Only bodies whose MIME top-level type is "image" are read; others give a
                        // zero-length array, the same as a failure, so callers can treat length 0
                        // as no poster.
                        if (responseBody.contentType().type().equals("image")) {
                            return responseBody.bytes();
                        }
                        //异常情况，请求回来的参数不是image
                        return new byte[0];
                    }
                }).onErrorReturn(new Function<Throwable, byte[]>() {
                    @Override
                    public byte[] apply(Throwable throwable) {
                        return new byte[0];
                    }
                });
    }

    /**
     * Wraps the server's data string as the share text of a fresh RKShareComResp; a failure gives
     * an empty RKShareComResp, whose share text the zip combiners then read.
     */
    public Observable<RKShareComResp> rkGetShareDesc(String activityId) {
        Map<String, String> param = new HashMap<>();
        param.put("activityId", activityId);
        return KWServiceGenerator.createService(RKCommonShareService.class).rkGetShareDesc(param)
                .flatMap(new Function<RKShareShareDescResp, ObservableSource<RKShareComResp>>() {
                    @Override
                    public ObservableSource<RKShareComResp> apply(RKShareShareDescResp rkShareShareDescResp) throws Exception {
                        RKShareComResp rkShareDescResp = new RKShareComResp();
                        rkShareDescResp.setShareDesc(rkShareShareDescResp.getData());
                        return Observable.just(rkShareDescResp);
                    }
                }).onErrorReturn(new Function<Throwable, RKShareComResp>() {
                    @Override
                    public RKShareComResp apply(Throwable throwable) throws Exception {
                        return new RKShareComResp();
                    }
                });
    }

    /**
     * 获取本次分享的shareKey
     */
    private Observable<String> rkGenerateShareKey(RKSimpleShareModel rkSimShareModel) {
        Map<String, String> map = new HashMap<>();
        // The whole request is one JSON string built by RKComShareUtils and sent under jsonobj.
        map.put("jsonobj", RKComShareUtils.getShareKeyRequestJson4Community(rkSimShareModel));
        return KWServiceGenerator.createService(KwActiveService.class)
                .kwQueryShareKey(map)
                .map(new Function<KwKeyRespModel, String>() {
                    @Override
                    public String apply(KwKeyRespModel respModel) throws Exception {
                        // Any result other than "0", including null, throws KidException; inside
                        // map this becomes an onError for the stream.
                        if (!TextUtils.equals(respModel.getResult(), "0")) {
                            throw new KidException();
                        }
                        // On success the key is the response's data field, passed on to the image
                        // request.
                        return respModel.getData();
                    }
                });
    }


    /**
     * 分享上报
     */
    public Observable<RKShareReportResp> rkShareReport(RKSimpleShareModel rkSimShareModel) {
        // Without an activityId no report is sent and an empty response is emitted at once.
        if (TextUtils.isEmpty(rkSimShareModel.activityId)) {
            return Observable.just(new RKShareReportResp());
        }
        Map<String, String> param = new HashMap<>();
        // Exactly one of source or empId is sent: source "1" when empId is empty, otherwise the
        // empId.
        if (TextUtils.isEmpty(rkSimShareModel.empId)) {
            param.put("source", "1");
        } else {
            param.put("empId", rkSimShareModel.empId);
        }

        // Same uid and skey rule as the material check: skey only accompanies a non-empty uid.
        if (KWInternal.getInstance().getAuthAccount() != null && !TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid()))
            param.put("uid", KWInternal.getInstance().getAuthAccount().getUid());
        if (KWInternal.getInstance().getAuthAccount() != null && !TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid()))
            param.put("skey", KWInternal.getInstance().getAuthAccount().getSkey());
        param.put("activityId", rkSimShareModel.activityId);
        // Report failures are swallowed into an empty response, so a failed report never errors
        // the caller's stream.
        return KWServiceGenerator.createService(RKCommonShareService.class)
                .rkShareReport(param)
                .onErrorReturn(throwable -> new RKShareReportResp());
    }
}
