/*
 * Builds a poster for sharing and then opens a long-image share sheet that hosts it. share() picks
 * where the poster image comes from and hands each case to subscribeShare as an Observable of
 * bytes. The sources are bytes already on the entity, a local build, the image stream from
 * KwSharePresenter.getPicture, or an H5 page that returns a base64 string. subscribeShare zips
 * that stream with a scene lookup, writes both into the shared ShareEntity and chooses the poster
 * fragment. On the main thread it then attaches the channel list and shows the sheet. The loading
 * indicator that share() shows is hidden in both the success and error consumers, and each then
 * calls callback.onShareDone.
 */
package com.quarinex.kwmoduleshare.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.h5.SimpleWebViewListener;
import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.KwSingleInstance;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.fragment.KwRkShareLongBitmapFragmentKt;
import com.quarinex.kwmoduleshare.fragment.KwShareFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareLongBitmapFragment;
import com.quarinex.kwmoduleshare.fragment.KwSharePosterFragment;
import com.quarinex.kwmoduleshare.fragment.KwSharePosterListFragment;
import com.quarinex.kwmoduleshare.fragment.KwSharePosterOptionFragment;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.quarinex.kwmoduleshare.mvp.KwSharePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

// new poster option
public class SharePosterImpl extends IKWShareChannel {
    /**
     * WeChat app id passed to every WeChat channel this class builds.
     */
    private String mWxAppId;
    private int mDefaultDrawable;
    /**
     * Optional skin; when it is null or returns a value of zero or less, getTitle and getIcon use
     * this module's own resources.
     */
    private IKwShare.IKwShareSkin shareSkin;

    public SharePosterImpl(String wxAppId, int defaultDrawable, IKwShare.IKwShareSkin shareSkin) {
        this.mWxAppId = wxAppId;
        this.mDefaultDrawable = defaultDrawable;
        this.shareSkin = shareSkin;
    }

    @Override
    public void share(final Fragment fragment, final KwShareParamBox shareParamBox, final String shareKey, final IKWShareCallback callback) {

        // The entity is changed in place by later steps (scene, image bytes, extras flags), so the
        // same object reaches the poster fragment and the share box.
        final ShareEntity shareEntity = shareParamBox.getShareEntity();
        // 是否是有传图片
        final boolean isUseCode = shareEntity.getImageBytes() != null && shareEntity.getImageBytes().length > 0;

        List<IKWShareChannel> dataList = new ArrayList<>();
        IKWShareChannel shareWechatImpl = new ShareWeChatImpl(mWxAppId, mDefaultDrawable, shareSkin);
        if (shareWechatImpl.isChannelValid(fragment.getContext())) {
            dataList.add(shareWechatImpl);
            dataList.add(new ShareWeChatCircleImpl(mWxAppId, mDefaultDrawable, shareSkin));
        }
        dataList.add(new ShareSaveImpl(shareSkin));

        // subscribeShare casts the fragment to LifecycleProvider to bind its stream to DESTROY, so
        // other fragments stop here without showing loading or calling the callback.
        if(!(fragment instanceof LifecycleProvider)) {
            return;
        }

        // Returns before the loading indicator is shown, so there is nothing to hide and the
        // callback is not called.
        if (fragment.getActivity() == null) {
            return;
        }
        // The same poster type feeds both the H5 parameter build and getPicture below.
        String posterType = ShareUtil.getDefaultPosterType(shareEntity);
        // 没有传图，自己生成
        // 是否分享h5
        boolean isWapShareOpen = shareEntity.getExtras().getBoolean("h5open", false);
        boolean isShareH5 = shareEntity.getExtras().getBoolean("share_is_h5", false);
        boolean isH5DpOpen = shareEntity.getExtras().getBoolean("share_h5_dp_open", false);
        boolean isServerCreate = shareEntity.isUseServer();
        boolean isUseH5Create = shareEntity.isUseH5();
        int rkCouponValue = shareEntity.getExtras().getInt("key_share_rk_coupon_value", -1);
        boolean useServerForWxPoster = shareEntity.getExtras().getBoolean("key_share_do_not_use_server_for_wx_poster"); // 不使用服务生成微信图片小程序
        // Since && binds tighter than ||, this is (isShareH5 && isWapShareOpen) || isServerCreate;
        // for example share_is_h5 true, h5open false and useServer true still gives true.
        boolean createByServer = isShareH5 && isWapShareOpen || isServerCreate;//使用服务生成
        // Reads as (isShareH5 && isH5DpOpen) || isUseH5Create, with the same grouping as the line
        // above.
        boolean createByH5 = isShareH5 && isH5DpOpen|| isUseH5Create;//使用h5生成

        if (fragment.getActivity() instanceof KidBaseActivity) {
            ((KidBaseActivity) (fragment.getActivity())).showLoadingProgress();
        }

        // RK价格使用本地生成
        if (rkCouponValue > 0 || useServerForWxPoster || isUseCode || (!createByH5 && !createByServer)) {
            // The local path wins over both remote builders: a coupon value of 5 with
            // createByServer true still lands here. The empty array fails the length check in the
            // zip, so any image bytes already on the entity are kept.
            subscribeShare(fragment, shareParamBox, shareKey, isUseCode, Observable.just(new byte[0]), callback);
        } else {
            // The H5 build needs a KwShareFragment to host the web view; any other fragment with
            // createByH5 set falls through to the server picture stream.
            if (createByH5&& fragment instanceof KwShareFragment){
                KwShareFragment kwShareFragment = (KwShareFragment) fragment;
                // The listener below drives the rest of this path, so subscribeShare runs from its
                // callbacks, not from share() itself.
                kwShareFragment.onWebViewCreated("https://poster.example/poster/", new SimpleWebViewListener() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The guard skips the call when the loaded page does not define
                        // window.generatePoster; the parameter string comes from the presenter for
                        // this poster type and share key.
                        String javascriptUrl = "javascript:if(typeof(window.generatePoster)!='undefined'){" +
                                "window.generatePoster(" + new KwSharePresenter(fragment.getContext()).getH5PosterParam(posterType, shareKey, shareEntity) + ")}";
                        view.evaluateJavascript(javascriptUrl, null);
                        super.startDrawCountDown();
                    }

                    @Override
                    public void onReceivedError() {
                        super.onReceivedError();
                        // A page load error falls back to the local build, with isUseCode forced
                        // to false.
                        subscribeShare(fragment,shareParamBox, shareKey, false, Observable.just(new byte[0]), callback);

                    }

                    @Override
                    public void acceptShareImage(String shareImage) {
                        super.acceptShareImage(shareImage);
                        if (!TextUtils.isEmpty(shareImage)){
                            // Decoding is deferred into map, so it runs on the io scheduler set in
                            // subscribeShare. A malformed string throws there and ends in the
                            // error consumer, which hides loading and calls onShareDone.
                            Observable<byte[]> observable = Observable.just(shareImage)
                                    .map(s -> {
                                        // h5 generate : get base64->implement merge logic
                                        shareEntity.getExtras().putBoolean("is_h5_create_image", true);
                                        // is_h5_create_image makes subscribeShare pick
                                        // KwSharePosterOptionFragment, and the skip-crop flag is
                                        // stored on the entity for later steps.
                                        shareEntity.getExtras().putBoolean("key_share_skip_crop", true);
                                        return Base64.decode(s, Base64.DEFAULT);
                                    });
                            subscribeShare(fragment, shareParamBox, shareKey,false, observable, callback);

                        }else {
                            // An empty string from the page is handled like a load error: local
                            // build with no caller image.
                            subscribeShare(fragment, shareParamBox, shareKey, false, Observable.just(new byte[0]), callback);

                        }


                    }
                });

            } else {
            KwSharePresenter presenter = new KwSharePresenter(fragment.getContext());
            // Server-built poster; the presenter's stream becomes the bytes side of the zip.
            subscribeShare(fragment, shareParamBox, shareKey, false, presenter.getPicture(posterType, shareEntity), callback);
            }

        }

        // 生产新的分享事件触发
        ShareUtil.postShareEvent(getTitle());
    }

    /**
     * isUseCode matters only for the two app-code cases checked below; the bytes observable must
     * emit exactly once for the zip to emit its single entity.
     */
    private void subscribeShare(Fragment fragment, KwShareParamBox shareParamBox, String shareKey,
                                boolean isUseCode,
                                Observable<byte[]> encodeObservable, IKWShareCallback callback) {
        ShareEntity shareEntity = shareParamBox.getShareEntity();
        boolean isRkShare = false;
        // Both flags need non-null extras and a match of the singleton's app code against a fixed
        // string.
        if(shareEntity.getExtras()!= null&& TextUtils.equals(KwSingleInstance.getInstance().getAppCode(),"RKHY")){
            isRkShare = true;
        }
        boolean isHzShare = false;
        if(shareEntity.getExtras()!= null&& TextUtils.equals(KwSingleInstance.getInstance().getAppCode(),"HZWMALL")){
            isHzShare = true;
        }
        // These copies exist because the anonymous classes below can capture only effectively
        // final locals, and the two flags above are reassigned.
        boolean finalIsRkShare = isRkShare;
        boolean finalIsHzShare = isHzShare;

        // create share image with member code
        KwSharePresenter presenter = new KwSharePresenter(fragment.getContext());
        // The zip emits once both the scene lookup and the bytes stream have emitted; an error in
        // either skips the map and subscriber and goes straight to the error consumer.
        Observable.zip(presenter.modifyScene(shareEntity),
                encodeObservable, new BiFunction<String, byte[], ShareEntity>() {
                    @Override
                    public ShareEntity apply(String scene, byte[] bytes) {
                        // An empty scene leaves the entity's current scene unchanged.
                        if (!TextUtils.isEmpty(scene)) {
                            shareEntity.setScene(scene);
                        }
                        // Non-empty bytes replace the image and set isBackground, which later
                        // steers the choice to the option fragment; empty bytes change nothing.
                        if (bytes != null && bytes.length > 0) {
                            shareEntity.getExtras().putBoolean("isBackground", true); // 是背景图及可删除
                            shareEntity.setImageBytes(bytes);
                        }

                        return shareEntity;
                    }
                })
                .map(new Function<ShareEntity, Fragment>() {
                    @Override
                    public Fragment apply(ShareEntity entity) throws Exception {
                        // 判断是否使用多张图片分享
                        if (entity.getExtras() != null) {
                            // Order of choice: a non-empty URL list gives the list fragment, then
                            // the two app codes with a caller image, then an H5 image or
                            // background, and otherwise kwCreateInnerFragment. For example, a
                            // caller image under any other app code with no new bytes reaches
                            // kwCreateInnerFragment.
                            ArrayList<String> imageUrlArray = entity.getExtras().getStringArrayList("key_share_poster_image_url_list");
                            if (imageUrlArray != null && !imageUrlArray.isEmpty()) {
                                return KwSharePosterListFragment.getInstance(entity, shareKey);
                            }
                        }
                        if (finalIsRkShare || finalIsHzShare) {
                            if (isUseCode) { //是否传了图片
                                return KwSharePosterOptionFragment.getInstance(entity, shareKey);
                            }
                        }
                        // create fragment
                        if (entity.getExtras().getBoolean("is_h5_create_image") ||entity.getExtras().getBoolean("isBackground")) {
                            return KwSharePosterOptionFragment.getInstance(entity, shareKey);
                        } else {
                            return kwCreateInnerFragment(entity);
                        }
                    }
                })
                .compose(((LifecycleProvider) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Fragment>() {
                    @Override
                    public void accept(Fragment posterFragment) {
                        // A null manager means the sheet is not shown, yet loading is still hidden
                        // and onShareDone still runs.
                        FragmentManager fragmentManager = fragment.getFragmentManager();
                        if (fragmentManager != null) {
                            // Channel order in the sheet: WeChat and Moments when WeChat is valid,
                            // ShareWeWorkImpl when valid, save image, then save video.
                            List<IKWShareChannel> dataList = new ArrayList<>();
                            IKWShareChannel shareWechatImpl = new ShareWeChatImpl(mWxAppId, mDefaultDrawable, shareSkin);
                            if (shareWechatImpl.isChannelValid(fragment.getContext())) {
                                dataList.add(shareWechatImpl);
                                dataList.add(new ShareWeChatCircleImpl(mWxAppId, mDefaultDrawable, shareSkin));
                            }
                            IKWShareChannel weWork = new ShareWeWorkImpl(mDefaultDrawable, shareSkin, false);
                            if (weWork.isChannelValid(fragment.getContext())) {
                                dataList.add(weWork);
                            }
                            dataList.add(new ShareSaveImpl(shareSkin));
                            // The video channel is added only when the extra is exactly the string
                            // "1"; that case also sets the skip-crop flag on the entity.
                            if("1".equals(shareParamBox.getShareEntity().getExtras().getString("share_video_exist"))){
                                shareEntity.getExtras().putBoolean("key_share_skip_crop", true);
                                dataList.add(new ShareSaveVideoImpl(shareSkin));
                            }
                            shareParamBox.setChannels(dataList);
                            // The poster fragment rides in the box so the sheet can host it;
                            // ShareSaveImpl reads it back with getFragmentExtra.
                            shareParamBox.setFragmentExtra(posterFragment);
                            // 原生页面使用新浮层
                            boolean useNewQrPage = shareEntity.getExtras().getBoolean("key_share_use_new_qr_page");
                            // This flag chooses the Kotlin sheet variant over
                            // KwShareLongBitmapFragment; both get the same box.
                            if (useNewQrPage) {
                                KwRkShareLongBitmapFragmentKt.newInstance(shareParamBox).show(fragmentManager, null);
                            } else {
                                KwShareLongBitmapFragment.getInstance(shareParamBox).show(fragmentManager, null);
                            }
                        }
                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) (fragment.getActivity())).hideLoadingProgress();
                        }
                        // onShareDone fires once the sheet is shown, not when the user finishes
                        // sharing from it.
                        callback.onShareDone();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On any error no sheet appears; this only hides loading and completes the
                        // callback.
                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) (fragment.getActivity())).hideLoadingProgress();
                        }
                        callback.onShareDone();
                    }
                });
    }


    /**
     * Protected hook that subclasses can override to return a different default poster fragment.
     */
    protected Fragment kwCreateInnerFragment(ShareEntity entity) {
        return KwSharePosterFragment.getInstance(entity);
    }

    @Override
    public int getTitle() {
        int data = 0;
        if (shareSkin != null) {
            data = shareSkin.kwGetShareTitle("2");
        }
        // Any skin value of zero or less means no override; for example 0 from the skin yields
        // R.string.share_new_poster.
        return data <= 0 ? R.string.share_new_poster : data;
    }


    @Override
    public int getIcon() {
        int data = 0;
        if (shareSkin != null) {
            data = shareSkin.kwGetShareDrawable("2");
        }
        return data <= 0 ? R.drawable.share_icon_poster : data;
    }

    @Override
    public boolean isChannelValid(Context context) {
        // The poster entry is offered in every context, with no install check.
        return true;
    }

    @Override
    public int getType() {
        return TYPE_OTHER;
    }

    @Override
    public int getSequence() {
        return OTHER_NEW_POSTER;
    }

    @Override
    public String getChannel() {
        // "2" is the key this channel also passes to the skin lookups.
        return "2";
    }
}
