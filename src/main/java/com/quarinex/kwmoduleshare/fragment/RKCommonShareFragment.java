/*
 * Shows a sharing dialog that first lays a full-screen loading overlay over the host activity's
 * content view. It then picks a request chain by the model's type and fetches text or product data
 * through the presenter. It fetches poster or circle data for the chosen share case, builds an
 * IKwShare with extras and shows it through the fragment manager. Every branch that hands off to a
 * share panel dismisses this dialog, and so does every request error. The shared
 * RKSimpleShareModel is read throughout and changed along the way (material flags, group-buy
 * fields, video URL), so it must be set before onCreate.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.mvp.PD_RelatedSkuList;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.share.IKwShareEntity;
import com.quarinex.component.share.RKSimpleShareModel;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.component.util.StringUtils;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.RKComShareUtils;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.ShareUtils;
import com.quarinex.kwmoduleshare.model.rkmodel.PD_PicList;
import com.quarinex.kwmoduleshare.model.rkmodel.PD_Pminfo;
import com.quarinex.kwmoduleshare.model.rkmodel.PD_PromotionList;
import com.quarinex.kwmoduleshare.model.rkmodel.RKProductDetailModel2;
import com.quarinex.kwmoduleshare.model.rkmodel.RKProductImageOrVideo;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareComResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKSharePosterOrCircleResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareProductDetailList;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareReportResp;
import com.quarinex.kwmoduleshare.model.rkmodel.RKStoreProductDetailModel;
import com.quarinex.kwmoduleshare.mvp.RKComSharePresenter;
import com.quarinex.kwmoduleshare.viewmodel.ShareMaterialViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分享弹窗
 */
public class RKCommonShareFragment extends KidDialogFragment {
    /**
     * Overlay inflated in onViewCreated and attached to the activity's content view, not to this
     * dialog. pullSharePopUp sets it to GONE, and onPause and onStop detach it.
     */
    private View mLoadingView;
    /**
     * Taken in onCreate and again in onViewCreated. It is passed to the presenter's detail
     * requests and to the material library.
     */
    private Context mContext;
    /**
     * Input describing what to share. onCreate replaces a missing model with an empty one. Later
     * steps write group-buy data, material data and videoUrl back into it.
     */
    private RKSimpleShareModel mModel;
    /**
     * Source of every reactive request the dialog makes: description, product details, poster or
     * circle data, and the share report.
     */
    private RKComSharePresenter mPresenter = new RKComSharePresenter();
    /**
     * The activity's android.R.id.content container that hosts mLoadingView. It stays null when no
     * Activity is found from the context.
     */
    private ViewGroup mContentView;
    /**
     * Both are copied from mModel in onCreate. mNeedShareDesc is forwarded to the product-detail
     * requests, and mNeedShortLinkTransfer decides whether com4productShare sets a short link.
     */
    private boolean mNeedShareDesc, mNeedShortLinkTransfer;
    private boolean mNeedUseEmpId;

    /**
     * Must run before onCreate, because onCreate copies flags from the model once.
     */
    public void setRkSimpleShareModel(RKSimpleShareModel rkSimpleShareModel) {
        this.mModel = rkSimpleShareModel;
    }

    //创建分享
    public static RKCommonShareFragment getInstance(RKSimpleShareModel rkSimpleShareModel) {
        // Creating the fragment and injecting the model before it is attached means onCreate sees
        // the caller's model instead of building an empty one.
        RKCommonShareFragment fragment = new RKCommonShareFragment();
        fragment.setRkSimpleShareModel(rkSimpleShareModel);
        return fragment;
    }

    /**
     * Applies the untitled share theme and guarantees a non-null mModel, so later code can
     * dereference it. It also caches the description and short-link flags for the whole dialog
     * lifetime.
     */
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when it is called before the dialog is created, which is why
        // it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.ShareTheme);
        mContext = getContext();
        if (mModel == null) {
            mModel = new RKSimpleShareModel();
        }
        mNeedShareDesc = mModel.isNeedShareDesc();
        mNeedShortLinkTransfer = mModel.isNeedShortLinkTransfer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_common_share, parent, true);
        // 默认展示的时候宽度填满父布局
        view.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        return view;
    }

    /**
     * Attaches the loading overlay, then either waits for the material query or starts the share
     * flow at once. Both paths end in generateShareAction.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        // Inflated without a parent, so the size comes from the minimum width and height set on
        // the next lines, which equal the full screen.
        mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.share_fragment_only_loading, null);
        mLoadingView.setMinimumWidth(DeviceUtils.getScreenWidth());
        mLoadingView.setMinimumHeight(DeviceUtils.getScreenHeight());
        // The overlay is only shown when an Activity can be found from the context. Otherwise
        // mContentView stays null, and onPause and onStop skip the removal.
        Activity attachContextActivity = ShareUtil.scanForActivity(getContext());
        if (attachContextActivity != null && mLoadingView != mContentView) {
            mContentView = attachContextActivity.findViewById(android.R.id.content);
            if (mContentView != null) {
                // Removing before adding keeps the overlay from being added twice. addView rejects
                // a child that already has a parent.
                mContentView.removeView(mLoadingView);
                mContentView.addView(mLoadingView);
            }
        }
        // 非门店商品且需要时先查询素材信息
        if (!mModel.isStoreSku() && mModel.getNeedQueryMaterial()) {
            // The ViewModel is scoped to this fragment, so it is kept across configuration changes
            // of this dialog only.
            ShareMaterialViewModel shareMaterialViewModel = new ViewModelProvider(this).get(ShareMaterialViewModel.class);
            // A null result keeps the model's existing material fields, and the share still
            // continues below.
            shareMaterialViewModel.queryMaterialInfo(mModel.skuId, data -> {
                if (data != null) {
                    mModel.setHasVideoMaterial(data.hasVideoMaterial());
                    mModel.setHasImageMaterial(data.hasImageMaterial());
                    mModel.setMaterialPoster(data.getPosterList());
                    mModel.setCopyWriting(data.getCopy_writing());
                }
                // Runs only after the material fields are written, so the later builders read the
                // queried poster list and copy writing.
                generateShareAction();
                return null;
            });
        } else {
            generateShareAction();
        }

    }


    /**
     * Chooses the request chain by mModel.type and passes a share-case string that
     * shareWeChatCircleOrPoster later branches on. Type 0 maps the card and poster flags: both set
     * gives "111", poster only gives "1010/1", card only gives "110", and neither gives "0/0".
     * Types 2, 3 and 1 load product data for "000", "storePro" and "///". Type 4 uses
     * "apply_member" with no request. Any other type matches no case and starts nothing.
     */
    private void generateShareAction() {
        int type = mModel.type;
        boolean isHasMP = mModel.isHasMiniProgramCard();
        boolean isHasPoster = mModel.isHasPoster();
        List<String> shareList = new ArrayList<>();
        switch (type) {
            case 0:
                if (isHasMP && isHasPoster) {
                    // Each chain does its work on the io scheduler and delivers on the main
                    // thread, so pullSharePopUp can touch views. Any error only dismisses the
                    // dialog.
                    mPresenter.rkGetShareDesc(mModel.activityId)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<RKShareComResp>() {
                                @Override
                                public void accept(RKShareComResp resp) throws Exception {
                                    pullSharePopUp(resp, "111");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    dismissAllowingStateLoss();
                                }

                            });
                } else if (!isHasMP && isHasPoster) {
                    // Called directly rather than through pullSharePopUp, so the overlay's
                    // visibility is not changed on this path.
                    shareWeChatCircleOrPoster(new RKShareComResp(), "1010/1");//无需取描述文案
                    reportShare();
                } else if (isHasMP) {
                    mPresenter.rkGetShareDesc(mModel.activityId)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<RKShareComResp>() {
                                @Override
                                public void accept(RKShareComResp resp) throws Exception {
                                    pullSharePopUp(resp, "110");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    dismissAllowingStateLoss();
                                }
                            });
                } else if (!isHasMP) {
                    mPresenter.rkGetShareDesc(mModel.activityId)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<RKShareComResp>() {
                                @Override
                                public void accept(RKShareComResp resp) throws Exception {
                                    pullSharePopUp(resp, "0/0");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    dismissAllowingStateLoss();
                                }
                            });
                }
                break;
            case 2: //微码线上商品
                // The response carries the online product detail model and the has-material flag
                // that shareOnlineProduct reads later.
                mPresenter.rkGetProductDetailDataAndMaterial(mContext, mNeedShareDesc, this.mModel)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<RKShareComResp>() {
                            @Override
                            public void accept(RKShareComResp resp) throws Exception {
                                pullSharePopUp(resp, "000");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissAllowingStateLoss();
                            }
                        });
                break;
            case 3: //微码门店商品
                // The response carries the store product detail model that shareOfflineProduct
                // reads later.
                mPresenter.rkGetStoreProductDetailDataAndMaterial(mContext, mNeedShareDesc, this.mModel)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<RKShareComResp>() {
                            @Override
                            public void accept(RKShareComResp resp) throws Exception {
                                pullSharePopUp(resp, "storePro");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissAllowingStateLoss();
                            }
                        });
                break;
            case 1:    //微码线上活动商品
                // Same handling as the other product chains, written as lambdas. The activity
                // product detail ends up in shareOnlineProduct through "///".
                mPresenter.rkGetActivityProductData(mContext, mNeedShareDesc, this.mModel)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                resp -> pullSharePopUp(resp, "///"),
                                throwable -> dismissAllowingStateLoss());
                break;
            case 4:   //员工卡片
                // No description is fetched for this card. The empty response flows into the
                // "apply_member" branch after the poster request.
                pullSharePopUp(new RKShareComResp(), "apply_member");
                break;
        }
    }

    // 拉取海报或朋友圈数据后按分享场景展示分享面板
    private void shareWeChatCircleOrPoster(RKShareComResp rkShareComResp, String shareCase ) {
        if (rkShareComResp != null && rkShareComResp.getRkProductDetailModel() != null
                && rkShareComResp.getRkProductDetailModel().getGroupbuyinfo() != null ) {
            this.mModel.setGroupRuleId(rkShareComResp.getRkProductDetailModel().getGroupbuyinfo().getRuleid());
            this.mModel.setGroupPrice(rkShareComResp.getRkProductDetailModel().getGroupbuyinfo().getCurrprice());
            this.mModel.setGroupLabel(rkShareComResp.getRkProductDetailModel().getGroupLabel());
        }
        //海报
        mPresenter.rkGetSharePosterOrCircle(mModel, shareCase)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RKSharePosterOrCircleResp>() {
                    @Override
                    public void accept(RKSharePosterOrCircleResp resp) throws Exception {
                        // Text from the first response wins. For example, an empty product
                        // description with "abc" in the poster response yields "abc".
                        String shareDesc = !TextUtils.isEmpty(rkShareComResp.getShareDesc()) ?
                                rkShareComResp.getShareDesc() : resp.getShareDesc();   //优先取商品描述文案
                        // Starts from the panel flags and adds the RK keys that every case shares.
                        // The product cases may later overwrite "key_share_recommend_from_rk" with
                        // copy writing.
                        Bundle extras = generateCommonExtras();
                        extras.putString("key_share_recommend_from_rk", shareDesc);
                        extras.putBoolean("key_share_from_rk_common_share", true);
                        extras.putString("key_share_rk_emp_id", mModel.empId);
                        extras.putString("key_share_rk_activity_id", mModel.activityId);
                        extras.putString("key_share_rk_coupon_link", mModel.getCouponLink());
                        extras.putInt("key_share_rk_coupon_value", mModel.getCouponValue());
                        extras.putInt("key_share_rk_coupon_sale_value", mModel.getCouponSaleAmt());
                        extras.putInt("key_share_rk_coupon_type", mModel.getCouponType());
                        //图片
                        if ("111".equals(shareCase)) {
                            {
                                extras.putBoolean("key_share_skip_crop", true);
                                extras.putBoolean("key_share_do_not_use_server_for_wx_title", true);
                                extras.putBoolean("key_share_do_not_use_server_for_wx_poster", true);
                                doCommonShare().setExtras(extras)
                                        .setRemark(mModel.getRemark())
                                        .setImageBytes(resp.getBytes())
                                        .share2QrCode()
                                        .share2WeChat().share2WeChatCircle().share2WeWork()
                                        .share(getFragmentManager());
                            }
                            // The share panel is shown on the fragment manager on its own, so this
                            // dialog can close right after handing off.
                            dismissAllowingStateLoss();
                        } else if ("1010/1".equals(shareCase)) {
                            extras.putBoolean("key_share_skip_crop", true);
                            extras.putBoolean("key_share_do_not_use_server_for_wx_title", true);
                            extras.putBoolean("key_share_do_not_use_server_for_wx_poster", true);
                            doCommonShare().setExtras(extras)
                                    .setRemark(mModel.getRemark())
                                    .setImageBytes(resp.getBytes())
                                    .setChannel("2")
                                    .share(getFragmentManager());
                            dismissAllowingStateLoss();
                        } else if ("apply_member".equals(shareCase)) {
                            //申请会员
                            extras.putBoolean("key_share_skip_crop", true);
                            extras.putBoolean("key_share_do_not_use_server_for_wx_title", true);
                            extras.putBoolean("key_share_do_not_use_server_for_wx_poster", true);
                            extras.putBoolean("key_share_apply_member", true);
                            extras.putString("key_share_apply_member_bg", mModel.applyMemberShareBg);
                            extras.putString("key_share_apply_member_qr_image", mModel.applyMemberQrImage);
                            extras.putString("key_share_apply_member__qr_link", mModel.applyMemberQrLink);
                            extras.putInt("key_share_apply_member_qr_type", mModel.applyMemberQrType);
                            doCommonShare().setExtras(extras)
                                    .setRemark(mModel.getRemark())
                                    .setChannel("2")
                                    .share(getFragmentManager());

                            dismissAllowingStateLoss();
                        } else if ("110".equals(shareCase)) {
                            //带码链接无海报
                            extras.putBoolean("key_share_skip_crop", true);
                            extras.putBoolean("key_share_do_not_use_server_for_wx_title", true);
                            extras.putBoolean("key_share_do_not_use_server_for_wx_poster", true);
                            extras.putString("key_share_share_key", resp.getShareKey());//分享key
                            // Glide is bound to the fragment's context, so the request follows
                            // this fragment's lifecycle.
                            Glide.with(getContext())
                                    .asBitmap()
                                    .load(resp.getSrc())
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                            // 转为PNG字节数组
                                            resource.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                            byte[] imageBytes = byteArrayOutputStream.toByteArray();
                                            doCommonShare().setExtras(extras)
                                                    .setRemark(mModel.getRemark())
                                                    .share2QrCode()
                                                    .share2WeChat().share2WeChatCircle().share2WeWork().share2Code()
                                                    .setImageBytes(imageBytes)
                                                    .share(getFragmentManager());
                                            // Dismissal happens inside onResourceReady, after the
                                            // bytes exist and the panel has been opened.
                                            dismissAllowingStateLoss();
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {

                                        }
                                    });
                        } else if ("0/0".equals(shareCase)) {
                            // Link-only share: the description becomes the share content, and a
                            // copy channel is added next to the others.
                            extras.putBoolean("key_share_rk_only_link", true);
                            IKwShare iKwShare = doCommonShare();
                            iKwShare.setContent(shareDesc);

                            iKwShare.share2WeChat();
                            iKwShare.setExtras(extras);
                            iKwShare.setRemark(mModel.getRemark());
                            iKwShare.share2WeChatCircle();
                            iKwShare.share2WeWork();
                            iKwShare.share2Code();
                            iKwShare.share2Copy();
                            iKwShare.share(getFragmentManager());
                            dismissAllowingStateLoss();
                        } else if ("///".equals(shareCase)) {//微码线上活动商品
                            // Both online cases tag the code type "2" and go through the same
                            // product builder. They differ only in which request loaded the detail
                            // model.
                            extras.putString("key_code_type", "2");
                            shareOnlineProduct(rkShareComResp.getRkProductDetailModel(), rkShareComResp.isHasMaterial(), extras);
                            dismissAllowingStateLoss();
                        } else if ("000".equals(shareCase)) {//微码线上商品
                            extras.putString("key_code_type", "2");
                            shareOnlineProduct(rkShareComResp.getRkProductDetailModel(), rkShareComResp.isHasMaterial(), extras);
                            dismissAllowingStateLoss();
                        } else if ("storePro".equals(shareCase)) {//微码门店商品
                            // The store case tags code type "8" and reads the store detail model
                            // instead of the online one.
                            extras.putString("key_code_type", "8");
                            shareOfflineProduct(rkShareComResp.getRkStoreProductDetailModel(), rkShareComResp.isHasMaterial(), extras);
                            dismissAllowingStateLoss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed poster or circle request closes the dialog without opening any
                        // share panel.
                        dismissAllowingStateLoss();
                    }
                });


    }

    /**
     * 隐藏加载视图并拉起分享
     */
    private void pullSharePopUp(RKShareComResp rkShareComResp, String shareCase) {
        // The overlay is only hidden here. It stays attached to the content view until onPause or
        // onStop removes it.
        mLoadingView.setVisibility(View.GONE);
        shareWeChatCircleOrPoster(rkShareComResp, shareCase);
    }

    //线上商品
    private void shareOnlineProduct(RKProductDetailModel2 model, boolean isHasMaterial, Bundle extras) {
        if (model == null) {
            return;
        }
        // 检查是否有视频，有的话取第一个作为视频数据
        String videoUrl = getVideoUrl(model.getDetail_list());
        // 优先使用外界传进来的视频，如果外界有就不使用详情的
        if (!TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(mModel.videoUrl)) {
            mModel.videoUrl = videoUrl;
        }
        // Both shown callers pass a bundle, so the common-extras fallback only serves other
        // callers.
        Bundle commonExtras = (extras == null ? generateCommonExtras() : extras);
        String miniTitle = model.getName();
        //限时秒杀
        if (model.getPminfo() != null && model.getPminfo().getMultiprice_sceneid() == 3) {
            commonExtras.putString("share_key_scene_id", "2");
            miniTitle = "\u3010" + "限时秒杀" + "\u3011" + model.getName();
        } else if (model.isGlobal()) {//跨境
            commonExtras.putString("share_key_scene_id", "15"); //跨境
        } else {
            commonExtras.putString("share_key_scene_id", "1"); //普通商品
            commonExtras.putString("share_key_category_id", model.getCategory_id());
        }
        commonExtras.putString("share_key_sku_id", model.getSkuid());
        commonExtras.putString("share_key_entity_id", "8000");
        commonExtras.putString("key_code_item_code", model.getSkuid());
        commonExtras.putString("share_key_image_url", model.getFirstPicUrl());
        commonExtras.putString("share_key_product_type", model.getShareProductType());
        commonExtras.putString("share_key_product_name", String.valueOf(model.getName()));
        commonExtras.putString("share_key_product_price", String.valueOf(model.getSellPrice()));

        IKwShare iShare = doCommonShare()
                .setTitle(model.getName())
                .setMiniTitle(miniTitle)
                .setShareScene(mModel.getScene())
                .setPromotion(RKComShareUtils.rkReplaceHtml(model.getPromotion_text()))
                .setIcon(model.getFirstPicUrl())
                .setSubText(String.format(getString(R.string.product_price), StringUtils.getUnitYuan(model.getSellPrice())));
        // com4productShare may later replace this second type with "3" when the model marks a
        // share-plus product.
        if (model.is_share_comm() == 1) {
            iShare.setSecondType("1");
        }
        // Earn texts are passed only when the model allows them, the product flag is 1 and both
        // texts are non-empty. A single missing text drops both.
        if (mModel.isDisplayShareEarnInfo() && model.is_share_comm() == 1 && !TextUtils.isEmpty(model.getSharecommdesc()) && !TextUtils.isEmpty(model.getShareeffdesc())) {
            commonExtras.putString("key_share_share_earn_info", model.getSharecommdesc());
            commonExtras.putString("key_share_share_earn_time_info", model.getShareeffdesc());
        }
        // Only channel id "14" is handled. It opens the material library for the related SKUs,
        // passing whether the SKU is combined.
        iShare.setClickListener(new IKwShare.IKwShareClickListener() {
            @Override
            public void onChannelClick(String name, String title) {
                String channelId = name;
                if (channelId.equals("14") /*商品素材*/) {
                    KWInternal.getInstance().getMaterialLibrary().openProductMaterialLibrary(mContext,
                            model.getRelated_skulist(), model.is_sku_combined() == 1, model.getSkuid(), model.getName());
                }
            }
        });

        // Copy writing from the material query replaces the description already stored under
        // "key_share_recommend_from_rk". Without the only-copy-writing flag, it is wrapped with
        // the sell price by generatePromotionText.
        String rkShareCopyWriting = mModel.getCopyWriting();
        if (!TextUtils.isEmpty(rkShareCopyWriting)) {
            if (mModel.getOnlyUseCopyWriting()) {
                commonExtras.putString("key_share_recommend_from_rk", rkShareCopyWriting);
            } else {
                String promotionText = ShareUtils.Companion.generatePromotionText(getContext(), null, rkShareCopyWriting, String.valueOf(model.getSellPrice()));
                commonExtras.putString("key_share_recommend_from_rk", promotionText);
            }
        }

        com4productShare(iShare, commonExtras, model.getRelated_skulist(), model.getPminfo(), model.getPic_list(), "8000", model.getSkuid(), isHasMaterial);
    }

    //门店商品
    private void shareOfflineProduct(RKStoreProductDetailModel model, boolean isHasMaterial, Bundle extras) {
        if (model == null) {
            return;
        }
        // 检查是否有视频，有的话取第一个作为视频数据
        String videoUrl = getVideoUrl(model.getDetail_list());
        // 优先使用外界传进来的视频，如果外界有就不使用详情的
        if (!TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(mModel.videoUrl)) {
            mModel.videoUrl = videoUrl;
        }
        String entityid = TextUtils.isEmpty(mModel.storeCode) ? "8000" : mModel.storeCode;
        Bundle commonExtras = (extras == null ? generateCommonExtras() : extras);
        //如果相关商品列表为空，则直接返回
        if (model.getRelated_skulist() == null || model.getRelated_skulist().isEmpty()) {
            return;
        }
        commonExtras.putString("key_code_entity_id", entityid);
        // An empty skuId falls back to the first related SKU. For example, with no skuId and
        // related SKUs [A, B], the share uses A.
        String skuid = (mModel != null ? mModel.skuId : "");
        if (TextUtils.isEmpty(skuid)) { //默认取第一个
            skuid = model.getRelated_skulist().get(0).getSkuid();
        }
        // Holds the category id of the first related SKU whose id matches, or stays "" when none
        // matches.
        String provionid = "";
        for (PD_RelatedSkuList pdRelatedSkuList : model.getRelated_skulist()) {
            if (TextUtils.equals(pdRelatedSkuList.getSkuid(), skuid)) {
                provionid += pdRelatedSkuList.getCategoryid();
                break;
            }
        }
        commonExtras.putString("share_key_scene_id", "9");// 门店场景
        commonExtras.putString("key_code_item_code", skuid);
        commonExtras.putString("share_key_sku_id", skuid);
        commonExtras.putString("share_key_entity_id", entityid);//entityId都传从页面带的实体店
        commonExtras.putString("share_key_category_id", provionid);
        commonExtras.putString("share_key_image_url", model.getFirstPicUrl());
        // 如果这里有值，证明也是门店商品
        if (!TextUtils.isEmpty(mModel.storeCode)) {
            // The product-type extra is set only when a store code was given. Otherwise the key
            // stays absent.
            commonExtras.putString("share_key_product_type", "1");//分享商品类型，1：门店
        }
        commonExtras.putString("share_key_product_name", String.valueOf(model.getSkutitle()));
        commonExtras.putString("share_key_product_price", String.valueOf(model.getSellPrice()));

        IKwShare iShare = doCommonShare()
                .setTitle(model.getSkutitle())
                .setPromotion("") //去掉促销语
                .setIcon(model.getFirstPicUrl())
                .setSubText(String.format(getString(R.string.product_price), StringUtils.getUnitYuan(model.getSellPrice())));
        // The listener needs an effectively final copy, because skuid is reassigned above.
        final String finalSkuid = skuid;
        iShare.setClickListener(new IKwShare.IKwShareClickListener() {
            @Override
            public void onChannelClick(String name, String title) {
                String channelId = name;
                if (channelId.equals("14") /*商品素材*/) {
                    KWInternal.getInstance().getMaterialLibrary().openProductMaterialLibrary(mContext,
                            model.getRelated_skulist(), model.getIs_combined() == 1, finalSkuid, model.getSkutitle());
                }
            }
        });
        String rkShareCopyWriting = mModel.getCopyWriting();
        if (!TextUtils.isEmpty(rkShareCopyWriting)) {
            if (mModel.getOnlyUseCopyWriting()) {
                commonExtras.putString("key_share_recommend_from_rk", rkShareCopyWriting);
            } else {
                // Store products feed getPriceResult into the promotion text, while the sell price
                // is still used for the price extra and the subtitle.
                String promotionText = ShareUtils.Companion.generatePromotionText(getContext(), null, rkShareCopyWriting, String.valueOf(model.getPriceResult()));
                commonExtras.putString("key_share_recommend_from_rk", promotionText);
            }
        }

        com4productShare(iShare, commonExtras,
                model.getRelated_skulist(),
                model.getPminfo(),
                model.getPic_list(),
                entityid, skuid, isHasMaterial);
    }

    /**
     * Returns the URL of the first detail entry whose channel is "6" and whose detailinfo parses
     * with Gson. An entry that fails to parse is skipped. Returns "" when the list is null or has
     * no such entry.
     */
    private String getVideoUrl(List<RKShareProductDetailList> list) {
        if (list != null) {
            for (RKShareProductDetailList temp : list) {
                if (TextUtils.equals(temp.getDetailchannel(), "6")) {
                    try {
                        return new Gson().fromJson(temp.getDetailinfo(), RKProductImageOrVideo.class).getUrl();
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
        }
        return "";
    }

    //添加下方列表、小程序
    private void com4productShare(IKwShare iShare, Bundle extras, List<PD_RelatedSkuList> relatedSkulist, PD_Pminfo pminfo,
                                  List<PD_PicList> pic_list, String rkEntityId, String skuid, boolean isHasMaterial) {
        extras.putBoolean("share_poster_first_when_wechat_circle", true);
        List<String> mainUrlList = new ArrayList<>();
        // 如果存在拼团，需要展示整个商品画廊的图片顺序
        if (!TextUtils.isEmpty(mModel.getGroupRuleId())) {
            if (pic_list != null) {
                for (int i = 0; i < pic_list.size(); i++) {
                    PD_PicList picList = pic_list.get(i);
                    if (picList != null && !TextUtils.isEmpty(picList.getUrl())) {
                        mainUrlList.add(picList.getUrl());
                    }
                }
            }
        } else {
            //查找当前型号
            PD_RelatedSkuList currentSku = null;
            // 当前skuId对应的商品图片放在第一张
            if (relatedSkulist != null) {
                // If several related SKUs match, the last match becomes the current SKU.
                for (int i = 0; i < relatedSkulist.size(); i++) {
                    if (TextUtils.equals(relatedSkulist.get(i).getSkuid(), skuid)) {
                        currentSku = relatedSkulist.get(i);
                    }
                }
            }
            if (currentSku != null) {
                mainUrlList.add(currentSku.getMainurl());
            } else {
                // An empty first slot keeps the list from being empty when no SKU matches. It then
                // serializes as "".
                mainUrlList.add("");
            }
            // 并遍历除去属性相同的其他属性图片
            if (currentSku != null && relatedSkulist != null) {
                for (int i = 0; i < relatedSkulist.size(); i++) {
                    // Adds the main images of SKUs whose attributes differ from the current one,
                    // skipping duplicate URLs.
                    if (!relatedSkulist.get(i).isSameAttr(currentSku)) {
                        String url = relatedSkulist.get(i).getMainurl();
                        if (!mainUrlList.contains(url)) {
                            mainUrlList.add(url);
                        }
                    }
                }
            }
        }
        // Joins with commas and no trailing separator. For example, ["a", "b"] becomes "a,b".
        StringBuilder imageUrlMultiple = new StringBuilder();
        for (int i = 0; i < mainUrlList.size(); i++) {
            imageUrlMultiple.append(mainUrlList.get(i));
            if (i < mainUrlList.size() - 1) {
                imageUrlMultiple.append(",");
            }
        }
        extras.putString("share_key_image_url_multiple", imageUrlMultiple.toString());
        // 传促销信息给h5
        if (pminfo != null) {
            if (pminfo.getPromotion_list() != null) {
                // Rule types are mapped as 7 to 3, 10 to 7, 23 or 24 to 8, and any other value
                // passes through unchanged. Duplicates are dropped in first-seen order, so [7, 23,
                // 7, 5] gives "3,8,5". An empty list gives "", so the initial 8 never reaches the
                // output.
                int productPromotionType = 8; //默认传8
                List<Integer> categoryList = new ArrayList<>();
                for (PD_PromotionList promotionModel : pminfo.getPromotion_list()) {
                    if (promotionModel.getPm_ruletype() == 7) {
                        productPromotionType = 3;
                    } else if (promotionModel.getPm_ruletype() == 10) {
                        productPromotionType = 7;
                    } else if (promotionModel.getPm_ruletype() == 23 || promotionModel.getPm_ruletype() == 24) {
                        productPromotionType = 8;
                    } else {
                        productPromotionType = promotionModel.getPm_ruletype();
                    }
                    if (!categoryList.contains(productPromotionType)) {
                        categoryList.add(productPromotionType);
                    }
                }
                StringBuilder promotionBuilder = new StringBuilder();
                for (Integer integer : categoryList) {
                    if (!TextUtils.isEmpty(promotionBuilder)) {
                        promotionBuilder.append(",");
                    }
                    promotionBuilder.append(integer);
                }
                extras.putString("share_key_product_promotion_type", String.valueOf(promotionBuilder));
            }
            if (!TextUtils.isEmpty(pminfo.getMultiprice_name())) {
                extras.putString("share_key_product_price_name", pminfo.getMultiprice_name());
            }
        }
        if (mModel.isSharePlusProduct()) {
            iShare.setSecondType("3").setActivityNo(mModel.sharePlusPlanId);
        }

        String shareH5Url = mModel.getCouponLink();
        boolean hasCoupon = !TextUtils.isEmpty(shareH5Url);
        if (hasCoupon) {
            try {
                // The entityId parameter is appended to the coupon link. If parsing fails, the
                // link is kept unchanged.
                shareH5Url = Uri.parse(shareH5Url).buildUpon().appendQueryParameter("entityId", rkEntityId).build().toString();
            } catch (Exception e) {
                // do nothing
            }
        }

        // 普通商品详情的小程序页面路径
        String commonPagePath = String.format(Locale.CHINA, "/pages/item/index?entityid=%s&skuid=%s", rkEntityId, skuid);
        // 如果是拼团分享，小程序页面路径需要做出修改
        if (!TextUtils.isEmpty(mModel.getGroupRuleId())) {
            // Group buying switches to the group-detail page and takes the group label and price.
            // It sets scene "5" and drops the SKU and entity ids from extras.
            commonPagePath = String.format(Locale.CHINA, "/pages/group-detail/item?entityid=%s&skuid=%s&ruleid=%s", rkEntityId, skuid, mModel.getGroupRuleId());
            extras.putString("share_key_product_price_name", mModel.getGroupLabel());
            extras.putString("share_key_product_price", mModel.getGroupPrice().toString());
            extras.putString("share_key_scene_id", "5");
            extras.remove("share_key_sku_id");
            extras.remove("share_key_entity_id");
        }
        String couponH5PagePath = shareH5Url;
        String commonH5PagePath = hasCoupon ? couponH5PagePath : commonPagePath;
        // The target path is URL-encoded into the mall-index referer. With a coupon, the next
        // block overwrites it with the share page, which carries the same encoded path as
        // refererH5.
        try {
            iShare.setPath(String.format(Locale.CHINA, "/pages/mall-index/index?referer=%s", URLEncoder.encode(commonH5PagePath, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            iShare.setPath(commonH5PagePath);
        }
        if (hasCoupon) {
            try {
                // 如果有优惠券，小程序走会员通的分享页，通过refererH5参数带上原路径
                iShare.setPath(String.format(Locale.CHINA, "/community-pages/pages/share/share?refererH5=%s", URLEncoder.encode(commonH5PagePath, "utf-8")));
            } catch (UnsupportedEncodingException e) {
                iShare.setPath(commonH5PagePath);
            }
        }
        iShare.setUserName("YOUR_MINI_PROGRAM_ID").setMiniType(0);

        // The scene joins the entity id, SKU id and "$K$" with underscores, for example
        // "8000_123_$K$". With a coupon, it is replaced by the encoded coupon link form.
        iShare.setScene(rkEntityId.concat("_").concat(skuid).concat("_").concat("$K$")).setPage("pages/item/index");
        if (hasCoupon) {//如果有优惠券则场景为 会员通
            iShare.setScene(String.format("$$ENCODE(%s)_$K$", couponH5PagePath)).setPage("community-pages/pages/share/share");
        }

        String commonUrl = RKComShareUtils.rkGetWebPageUrl(skuid, rkEntityId);
        // 如果是拼团分享，h5路径需要做出修改
        if (!TextUtils.isEmpty(mModel.getGroupRuleId())) {
            // Group buying replaces the product page link with the group-detail page, which
            // carries the SKU, entity and rule ids.
            commonUrl = String.format("https://w.mall.example/group-buy/group-detail.html?id=%s&entityid=%s&ruleid=%s&channelid=0&refresh=no", skuid, rkEntityId, mModel.getGroupRuleId());
        }
        String shareUrl = hasCoupon ? shareH5Url : commonUrl;
        // The short link is requested for the same URL that setLink receives below.
        if (mNeedShortLinkTransfer) {
            iShare.setShortLink(shareUrl);
        }
        if (mModel != null && !TextUtils.isEmpty(mModel.getRemark())) {
            iShare.setRemark(mModel.getRemark());
        }
        iShare.setLink(shareUrl)//设置分享链接
                .setExtras(extras)
                .share2QrCode() // 二维码
                .share2WeChat()  // 微信
                .share2WeChatCircle()  // 微信朋友圈
                .share2WeWork() // 企业微信
                .share2Code();
        if (mModel != null) {
            // 素材海报、图片素材和视频素材
            if (!mModel.getMaterialPoster().isEmpty()) {
                extras.putStringArrayList("key_share_poster_image_url_list", mModel.getMaterialPoster());
            }

            if (!mModel.getImageMaterialLink().isEmpty()) {
                extras.putString("key_share_material_image_url_link", mModel.getImageMaterialLink());
                iShare.share2ImageMaterial();
            }
            if (!mModel.getVideoMaterialLink().isEmpty()) {
                extras.putString("key_share_material_video_url_link", mModel.getVideoMaterialLink());
                iShare.share2VideoMaterial();
            }
        }

        if (isHasMaterial) {
            iShare.share2Material();
        }
        // 生成一个新的 IKwShareEntity 作为视频分享渠道，使用复制的extras
        if (!TextUtils.isEmpty(mModel.videoUrl)) {
            IKwShareEntity cloneShareEntity = iShare.cloneShareEntity();
            if (cloneShareEntity != null) {
                cloneShareEntity.setShareScene(mModel.getScene());
                Bundle newExtras = new Bundle(extras);
                newExtras.putString("share_video_url", mModel.videoUrl);
                String commonPagePath1 = String.format(Locale.CHINA, "/item-pages/pages/video/index?entityid=%s&skuid=%s", rkEntityId, skuid);
                try {
                    cloneShareEntity.setPath(String.format(Locale.CHINA, "/pages/mall-index/index?referer=%s", URLEncoder.encode(commonPagePath1, "utf-8")));
                } catch (Exception e) {
                    cloneShareEntity.setPath(commonPagePath1);
                }
                newExtras.putString("share_key_scene_id", "6");
                cloneShareEntity.setExtras(newExtras);
                cloneShareEntity.setPage("pages/mall-index/index");
                cloneShareEntity.setScene(String.format("$$ENCODE(%s)_$K$", commonPagePath1));
                iShare.addShareChannel("19", cloneShareEntity);//视频分享
            }
        }
        // The copy channel is added last, after the optional material and video channels, and then
        // the panel is shown.
        iShare.share2Copy();
        iShare.share(getFragmentManager());
    }

    /**
     * Reports the share and ignores both the result and any error.
     */
    private void reportShare() {
        //微码分享上报
        mPresenter.rkShareReport(mModel)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RKShareReportResp>() {
                    @Override
                    public void accept(RKShareReportResp rkShareReportResp) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Removes the overlay from the activity when this dialog pauses, so it does not stay on the
     * host screen. Removing a view that is not a child does nothing.
     */
    @Override
    public void onPause() {
        super.onPause();//移除加载视图
        if (mContentView != null && mLoadingView != mContentView) {
            mContentView.removeView(mLoadingView);
        }
    }

    /**
     * Repeats the removal for the case where the dialog stops without the earlier removal having
     * run.
     */
    @Override
    public void onStop() {
        super.onStop();//移除加载视图
        if (mContentView != null && mLoadingView != mContentView) {
            mContentView.removeView(mLoadingView);
        }
    }

    /**
     * Returns the share from KWInternal, preset from the model: link type "24" when none is set,
     * the link id from generateLinkId, and the placeholder mini program id when the model has
     * none. Callers override title, link, icon and path as needed.
     */
    private IKwShare doCommonShare() {
        IKwShare iShare = KWInternal.getInstance().getShare();
        return iShare.setLinkType(mModel != null && !TextUtils.isEmpty(mModel.linkType) ? mModel.linkType : "24")
                .setLinkId(generateLinkId())
                .setTitle(mModel.activityName)
                .setLink(mModel.activityLink)
                .setIcon(mModel.miniProgramCardPic)
                .setPath(mModel.path)
                .setShareScene(mModel.getScene())
                .setUserName(TextUtils.isEmpty(mModel.miniProgramID) ? "YOUR_MINI_PROGRAM_ID" : mModel.miniProgramID)
                .setMiniType(0);
    }

    /**
     * Carries only the new-panel and new-QR-page flags. Every share case builds on this bundle.
     */
    private Bundle generateCommonExtras() {
        Bundle extras = new Bundle();
        extras.putBoolean("key_share_use_new_share_panel", mModel.isNeedNewPanel());
        extras.putBoolean("key_share_use_new_qr_page", mModel.isNeedNewQrPage());
        return extras;
    }

    /**
     * Link types "20", "21" and "22" use activityId, "2" uses skuId, and any other or empty type
     * gives "". For example, "21" returns the activity id.
     */
    private String generateLinkId() {
        if (mModel == null || TextUtils.isEmpty(mModel.linkType)) {
            return "";
        }
        switch (mModel.linkType) {
            case "20":
            case "21":
            case "22":
                return mModel.activityId;
            case "2":
                return mModel.skuId;
            default:
                return "";
        }
    }
}
