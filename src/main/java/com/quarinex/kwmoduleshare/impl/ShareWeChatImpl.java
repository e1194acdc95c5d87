/*
 * Shares content to WeChat. share() reads the ShareEntity and its extras Bundle and picks one
 * output: a mini-program card, a web-page link card, an image of supplied bytes, or a poster image
 * that a server, an H5 page or local drawing produces. Routes that reach WeChat all end in
 * execWeChatShare, which trims the text, attaches a thumbnail and sends a SendMessageToWX request
 * through an IWXAPI built from the stored app id. Image work runs on RxJava io threads, returns to
 * the main thread, and is bound to the hosting KidDialogFragment's DESTROY event. Failed poster
 * steps fall back: a server or H5 poster falls back to a locally drawn poster, and a local poster
 * falls back to a link card.
 */
package com.quarinex.kwmoduleshare.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.h5.SimpleWebViewListener;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.share.ShareSceneUtil;
import com.quarinex.component.util.Utils;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareNeedCopyContent;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.ShareUtils;
import com.quarinex.kwmoduleshare.fragment.KwRkShareFragment;
import com.quarinex.kwmoduleshare.fragment.KwRkShareLongBitmapFragmentKt;
import com.quarinex.kwmoduleshare.fragment.KwShareFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareLongBitmapFragment;
import com.quarinex.kwmoduleshare.fragment.KwSharePosterOptionFragment;
import com.quarinex.kwmoduleshare.helper.SharePosterViewGenerator;
import com.quarinex.kwmoduleshare.model.KwShareImageModel;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.quarinex.kwmoduleshare.mvp.KwSharePresenter;
import com.quarinex.kwmoduleshare.service.KwWxApiService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Implements one share channel whose key is "5". The same key is used for skin lookups in getTitle
 * and getIcon. The shared state is limited to the constructor-supplied app id, the fallback
 * drawable and the optional skin. Each share call builds its own IWXAPI and its own RxJava chains.
 */
public class ShareWeChatImpl extends IKWShareChannel implements ShareNeedCopyContent {

    /**
     * Upper bound, in characters, on the message title. execWeChatShare cuts any longer title to
     * this length.
     */
    public static final int LIMIT_512 = 512;
    /**
     * Upper bound, in characters, on the message description, applied the same way as LIMIT_512.
     */
    public static final int LIMIT_1024 = 1024;
    public static final String RMB = "¥";
    /**
     * The app id is used both to build an IWXAPI in share() and to check the channel in
     * isChannelValid. If it is empty, isChannelValid reports the channel as unusable.
     */
    private String mAppId;
    /**
     * Resource id that Glide shows as its error image when a card icon fails to load in
     * execMiniOrNormalShare. The failure callback then turns it into the card's bitmap.
     */
    private int defaultDrawable;
    /**
     * Optional skin that can override the channel's title and icon. It may be null, and getTitle
     * and getIcon fall back to the module's own resources in that case.
     */
    private IKwShare.IKwShareSkin shareSkin;


    public ShareWeChatImpl(String id, int drawable, IKwShare.IKwShareSkin skin) {
        this.mAppId = id;
        this.defaultDrawable = drawable;
        this.shareSkin = skin;
    }


    @Override
    public void share(final Fragment fragment, final KwShareParamBox param, String shareKey, final IKWShareCallback call) {
        // A fresh API object is built for each share with the stored app id. Every route below
        // receives this object and eventually calls sendReq on it.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(fragment.getContext(), mAppId);
        // Registers the response listener before any sending starts, so a reply cannot arrive
        // before anyone is listening. The listener is only attached for KidDialogFragment hosts.
        kwWaitCallBack(fragment, call);
        final ShareEntity shareEntity = param.getShareEntity();
        // Image bytes that are present but empty do not count. For example, a zero-length array
        // sends the share to the poster or link branches instead of execImageShare.
        boolean withBitmap = shareEntity.getImageBytes() != null && shareEntity.getImageBytes().length > 0;
        // A mini-program target needs both a user name and a path. If either one is empty, this is
        // false.
        boolean withPage = !TextUtils.isEmpty(shareEntity.getUserName()) && !TextUtils.isEmpty(shareEntity.getPath());
        // Poster-first only applies when isWeChatCircle is true. In this class that method returns
        // false, so the poster branch below is not reachable here.
        boolean sharePosterFirst = shareEntity.getExtras() != null && shareEntity.getExtras().getBoolean("share_poster_first_when_wechat_circle");
        boolean isWechatCircle = isWeChatCircle();
        // Matches exact class names, so a subclass of KwShareFragment or KwRkShareFragment does
        // not count as the actual fragment. In that case the mini-card-first shortcut is skipped.
        boolean isActualFragment = KwShareFragment.class.getName().equals(fragment.getClass().getName()) || KwRkShareFragment.class.getName().equals(fragment.getClass().getName());
        boolean shareMiniCardFirst = shareEntity.getExtras().getBoolean("key_share_wx_use_mini_card", false);
        // First priority is the mini card. It needs the mini-card flag, a complete mini-program
        // target, a chat-session scene and an exact share fragment. Example: flag true, user name
        // and path set, host is KwShareFragment, so the mini card is sent and nothing below runs.
        if (shareMiniCardFirst && withPage && !isWechatCircle && isActualFragment) {
            //小卡片
            execWeChatMiniShare(wxApi, fragment, shareEntity);
            return;
        } else if (shareEntity.getExtras().getBoolean("key_share_rk_only_link")) {
            execMiniOrNormalShare(false, wxApi, fragment, shareEntity);
            return;
        } else {
            //分享长图
            if (withBitmap) {
                execImageShare(fragment, wxApi, shareEntity);
            } else if (sharePosterFirst && isWechatCircle) {
                execPostWeChatCircleShare(wxApi, fragment, shareEntity, shareKey);
            } else if (withPage) {
                // When a page target exists, a scene that ShareSceneUtil rejects for this scene
                // and original link sends a mini card. An enabled scene sends a link card instead.
                if (!ShareSceneUtil.INSTANCE.isSceneEnable(shareEntity.getShareScene(), shareEntity.getOriginalLink())) {
                    execWeChatMiniShare(wxApi, fragment, shareEntity);
                } else {
                    execMiniOrNormalShare(false, wxApi, fragment, shareEntity);
                }
            } else {
                //普通链接分享
                execMiniOrNormalShare(false, wxApi, fragment, shareEntity);
            }
        }
        // Posted only for the branches that fall through here. The two early returns above skip
        // it, and it runs right after the asynchronous work is started, not after WeChat replies.
        ShareUtil.postShareEvent(getTitle());
    }

    /**
     * Builds a poster for the timeline in one of three ways: locally through execPostShare, by a
     * server through KwSharePresenter.getPicture, or by an H5 page loaded into a KwShareFragment
     * WebView. The extras flags choose the way. Every failure leads to execPostShare.
     */
    private void execPostWeChatCircleShare(final IWXAPI wxApi, final Fragment fragment, final ShareEntity shareEntity, final String shareKey) {
        final Activity activity = fragment.getActivity();
        // A detached fragment has no activity to show progress or crop images with, so the method
        // does nothing.
        if (activity == null) {
            return;
        }
        final String shareType = ShareUtil.getDefaultPosterType(shareEntity);

        final boolean isOpenDp = shareEntity.getExtras().getBoolean("share_h5_dp_open", false);

        final boolean isOldH5Open = shareEntity.getExtras().getBoolean("h5open", false);
        final boolean isH5 = shareEntity.getExtras().getBoolean("share_is_h5", false);
        final boolean isOldServerPoster = shareEntity.isUseServer();
        final boolean isNewServerPoster = shareEntity.isUseH5();
        final int rkCouponValue = shareEntity.getExtras().getInt("key_share_rk_coupon_value", -1);
        final boolean isSkip = shareEntity.getExtras().getBoolean("key_share_do_not_use_server_for_wx_poster");

        // Old-style server poster: an H5 share with "h5open" set, or an entity that asks for the
        // server. Example: share_is_h5 true and h5open true makes isUseServer true even when
        // isUseServer() on the entity is false.
        final boolean isUseServer = (isH5 && isOldH5Open) || isOldServerPoster;
        // New-style H5 poster: an H5 share with "share_h5_dp_open" set, or an entity that asks for
        // H5. When both this and isUseServer are true, this one wins for KwShareFragment hosts.
        final boolean isUseH5 = (isH5 && isOpenDp) || isNewServerPoster;

        if (activity instanceof KidBaseActivity) {
            ((KidBaseActivity) activity).showLoadingProgress();
        }

        // A positive coupon value or the skip flag forces the locally drawn poster, ignoring the
        // server and H5 flags. For example, a coupon value of 10 draws locally, while the default
        // of -1 does not force it. Going through Observable.just only hops to the main thread
        // under the fragment's lifecycle binding. This cast, like the others, requires the host to
        // be a KidDialogFragment.
        if (rkCouponValue > 0 || isSkip) {
            Observable.just(shareEntity)
                    .compose(((KidDialogFragment) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ShareEntity>() {
                        @Override
                        public void accept(ShareEntity shareEntity) {
                            execPostShare(wxApi, fragment, shareEntity);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
            return;
        }
        // Neither remote option is enabled here, so the final else draws the poster locally.
        if ((isUseServer || isUseH5)) {
            // The H5 route needs the WebView that KwShareFragment hosts. Any other host with
            // isUseH5 set falls through to the server picture request instead.
            if (isUseH5 && fragment instanceof KwShareFragment) {
                KwShareFragment kwShareFragment = (KwShareFragment) fragment;
                kwShareFragment.onWebViewCreated("https://w.poster-host.example/poster/", new SimpleWebViewListener() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Calls the page's generatePoster only if the page defines it, passing the
                        // presenter's poster parameters. The countdown is then started, and the
                        // page is expected to answer through acceptShareImage.
                        view.evaluateJavascript("javascript:if(typeof(window.generatePoster)!='undefined'){window.generatePoster(" + new KwSharePresenter(fragment.getContext()).getH5PosterParam(shareType, shareKey, shareEntity) + ")}", null);
                        startDrawCountDown();
                    }

                    @Override
                    public void onReceivedError() {
                        super.onReceivedError();
                        // A WebView load error falls back to the locally drawn poster.
                        execPostShare(wxApi, fragment, shareEntity);
                    }

                    @Override
                    public void acceptShareImage(String data) {
                        super.acceptShareImage(data);
                        Observable<byte[]> map;
                        // An empty answer from the page falls back to the local poster. A
                        // non-empty answer is Base64-decoded into image bytes.
                        if (!TextUtils.isEmpty(data)) {
                            map = Observable.just(data).map(new Function<String, byte[]>() {
                                @Override
                                public byte[] apply(String s) {
                                    // These flags mark the bytes as H5-made and ask later steps to
                                    // skip cropping. They are set inside map, so they only take
                                    // effect once the chain is subscribed.
                                    shareEntity.getExtras().putBoolean("is_h5_create_image", true);
                                    shareEntity.getExtras().putBoolean("key_share_skip_crop", true);
                                    return Base64.decode(s, Base64.DEFAULT);
                                }
                            });
                            unNativeCreateShare(wxApi, fragment, map, shareEntity);
                        } else {
                            execPostShare(wxApi, fragment, shareEntity);
                        }
                    }
                });
            } else {
                KwSharePresenter presenter = new KwSharePresenter(fragment.getContext());
                Observable<byte[]> map = presenter.getPicture(shareType, shareEntity)
                        .map(new Function<byte[], byte[]>() {
                            @Override
                            public byte[] apply(byte[] bytes) {
                                byte[] result;
                                // Non-empty server bytes are marked as background-made. They are
                                // cropped unless a video URL is present, in which case they pass
                                // through unchanged.
                                if (bytes != null && bytes.length > 0) {
                                    shareEntity.getExtras().putBoolean("isBackground", true);
                                    Bundle extras = shareEntity.getExtras();
                                    if (extras == null || TextUtils.isEmpty(extras.getString("share_video_url"))) {
                                        result = ShareUtil.cropBitmap(activity, shareEntity, bytes);
                                    } else {
                                        result = bytes;
                                    }
                                } else {
                                    // A null from map makes RxJava 2 signal an error. The zip in
                                    // unNativeCreateShare then fails, and its error handler falls
                                    // back to execPostShare.
                                    result = null;
                                }
                                return result;
                            }
                        });
                unNativeCreateShare(wxApi, fragment, map, shareEntity);
            }
        } else {
            Observable.just(shareEntity)
                    .compose(((KidDialogFragment) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ShareEntity>() {
                        @Override
                        public void accept(ShareEntity shareEntity) {
                            execPostShare(wxApi, fragment, shareEntity);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        }

    }

    /**
     * Waits for a scene from modifyScene and image bytes from the given stream, writes both onto
     * the entity, then saves the image and shares it as a WXImageObject. An error from either
     * source, or from saving, falls back to the locally drawn poster.
     */
    private void unNativeCreateShare(final IWXAPI wxApi, final Fragment fragment, Observable<byte[]> presenter, final ShareEntity shareEntity) {
        KwSharePresenter sharePresenter = new KwSharePresenter(fragment.getContext());
        // zip pairs the first scene with the first byte array. If one source ends without a value,
        // no pair is produced and nothing is shared.
        Observable<ShareEntity> finalResult = Observable.zip(sharePresenter.modifyScene(shareEntity), presenter, new BiFunction<String, byte[], ShareEntity>() {
            @Override
            public ShareEntity apply(String s, byte[] bytes) {
                // Each value only replaces the entity's value when it is non-empty. Empty bytes
                // leave the entity's previous imageBytes in place for the map step below.
                if (!TextUtils.isEmpty(s)) {
                    shareEntity.setScene(s);
                }
                if (bytes != null && bytes.length > 0) {
                    shareEntity.setImageBytes(bytes);
                }
                return shareEntity;
            }
        });
        finalResult.map(new Function<ShareEntity, KwShareImageModel>() {
            @Override
            public KwShareImageModel apply(ShareEntity shareEntity) throws Exception {
                byte[] image = shareEntity.getImageBytes();
                KwShareImageModel model = new KwShareImageModel();
                // The same bytes feed two outputs: a thumbnail from kwCalcSuitBytes with 65536 as
                // its argument, and a file path from loadByteAsPath for the full image.
                model.setThumb(ShareUtil.kwCalcSuitBytes(image, 65536));
                model.setPath(ShareUtil.loadByteAsPath(fragment.getActivity(), image));
                return model;
            }
        })
                .compose(((KidDialogFragment) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KwShareImageModel>() {
                    @Override
                    public void accept(KwShareImageModel model) {
                        WXImageObject mediaObject = new WXImageObject();
                        String path = model.getPath();
                        // When both ShareUtils checks pass, the saved file's plain path is
                        // replaced by the string from getFileUri. Otherwise the raw file path is
                        // handed to WeChat.
                        if (ShareUtils.Companion.checkVersionValid(wxApi) && ShareUtils.Companion.checkAndroidNotBelowN()) {
                            File file = new File(path);
                            path = ShareUtils.Companion.getFileUri(fragment.getActivity(), file);
                            mediaObject.imagePath = path;
                        } else {
                            mediaObject.imagePath = path;
                        }
                        execWeChatShare(fragment, wxApi, shareEntity, model.getThumb(), mediaObject);

                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Progress is not hidden here. It stays visible while execPostShare, which
                        // hides it on success, takes over.
                        execPostShare(wxApi, fragment, shareEntity);
                    }
                });
    }

    /**
     * Sends a mini-program card. The title and icon are first replaced through the presenter
     * unless a local-only condition holds. If that replacement fails, the card is sent with the
     * entity unchanged.
     */
    private void execWeChatMiniShare(final IWXAPI wxApi, final Fragment fragment, final ShareEntity shareEntity) {
        boolean isOldH5Open = shareEntity.getExtras().getBoolean("h5open", false);
        boolean isH5 = shareEntity.getExtras().getBoolean("share_is_h5", false);
        boolean isServer = shareEntity.isUseServer();


        boolean isSkip = shareEntity.getExtras().getBoolean("key_share_do_not_use_server_for_wx_title");

        // The server is only asked when all three hold: the share is not an H5 share without
        // "h5open", the entity asks for the server, and the skip flag is off. Example: share_is_h5
        // true and h5open false means the entity is shared as is.
        boolean execLocal = (isH5 && !isOldH5Open) || !isServer || isSkip;
        Observable<ShareEntity> sharePresenter = execLocal ? Observable.just(shareEntity) : new KwSharePresenter(fragment.getContext()).replaceIconAndTitle(shareEntity);

        sharePresenter.compose(((KidDialogFragment) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareEntity>() {
                    @Override
                    public void accept(ShareEntity entity) {
                        execMiniOrNormalShare(true, wxApi, fragment, entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On a presenter error the original entity is still shared as a mini card,
                        // so a failed title lookup does not cancel the share.
                        execMiniOrNormalShare(true, wxApi, fragment, shareEntity);

                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                    }
                });
    }

    /**
     * Loads the card icon with Glide and hands the bitmap to execMiniShare or execNormalShare.
     * isMini picks both the icon field and the sender. A missing context ends the share silently.
     */
    private void execMiniOrNormalShare(final boolean isMini, final IWXAPI wxApi, final Fragment fragment, final ShareEntity shareEntity) {
        if (fragment.getContext() == null) {
            return;
        }
        String icon = isMini ? shareEntity.getMiniIcon() : shareEntity.getIcon();
        // Loading through the application context keeps the request in Glide's application-level
        // lifecycle. The fragment checks in the two senders therefore decide whether the result is
        // still used.
        Glide.with(fragment.getContext().getApplicationContext()).asBitmap()
                .load(Uri.parse(ShareUtil.kwFormatImage2Webp(icon)))
                .error(defaultDrawable)
                .fitCenter()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (isMini) {
                            execMiniShare(fragment, wxApi, shareEntity, resource);
                        } else {
                            execNormalShare(fragment, wxApi, shareEntity, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (isMini) {
                            // On failure Glide passes the drawable set with
                            // error(defaultDrawable), which is turned into a bitmap so that a card
                            // is still sent.
                            execMiniShare(fragment, wxApi, shareEntity, ((BitmapDrawable) errorDrawable).getBitmap());
                        } else {
                            execNormalShare(fragment, wxApi, shareEntity, ((BitmapDrawable) errorDrawable).getBitmap());
                        }
                    }
                });
    }

    /**
     * Shares the image bytes already on the entity. Hosts must be added KidDialogFragments with an
     * activity, otherwise the method returns without sharing.
     */
    private void execImageShare(Fragment fragment, final IWXAPI wxApi, final ShareEntity shareEntity) {
        if (!fragment.isAdded() || !(fragment instanceof KidDialogFragment)) {
            return;
        }
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // For the two long-bitmap hosts whose extra fragment is a poster option fragment with
        // empty content, the bytes are cropped first. This cropping runs synchronously on the
        // calling thread before the Rx chain starts.
        if (fragment instanceof KwShareLongBitmapFragment || fragment instanceof KwRkShareLongBitmapFragmentKt) {
            Fragment fragmentExtra;
            if (fragment instanceof KwShareLongBitmapFragment) {
                fragmentExtra = ((KwShareLongBitmapFragment) fragment).getFragmentExtra();
            } else {
                fragmentExtra = ((KwRkShareLongBitmapFragmentKt) fragment).getFragmentExtra();
            }
            if (fragmentExtra instanceof KwSharePosterOptionFragment) {
                KwSharePosterOptionFragment optionFragment = (KwSharePosterOptionFragment) fragmentExtra;
                if (TextUtils.isEmpty(optionFragment.getContent())) {
                    byte[] bytes = ShareUtil.cropBitmap(activity, shareEntity, shareEntity.getImageBytes());
                    shareEntity.setImageBytes(bytes);
                }
            }
        }
        Observable.just(shareEntity)
                .map(new Function<ShareEntity, KwShareImageModel>() {
                    @Override
                    public KwShareImageModel apply(ShareEntity shareEntity) throws Exception {
                        byte[] image = shareEntity.getImageBytes();
                        KwShareImageModel model = new KwShareImageModel();
                        model.setThumb(ShareUtil.kwCalcSuitBytes(image, 65536));
                        shareEntity.setImageBytes(image);
                        model.setPath(ShareUtil.loadByteAsPath(activity, image));
                        return model;
                    }
                })
                .compose(((KidDialogFragment) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KwShareImageModel>() {
                    @Override
                    public void accept(KwShareImageModel model) {
                        WXImageObject mediaObject = new WXImageObject();
                        String path = model.getPath();
                        if (ShareUtils.Companion.checkVersionValid(wxApi) && ShareUtils.Companion.checkAndroidNotBelowN()) {
                            File file = new File(path);
                            path = ShareUtils.Companion.getFileUri(activity, file);
                            mediaObject.imagePath = path;
                        } else {
                            mediaObject.imagePath = path;
                        }
                        execWeChatShare(fragment, wxApi, shareEntity, model.getThumb(), mediaObject);

                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure only clears the progress indicator. No fallback share is tried
                        // on this route.
                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                    }
                });
    }

    /**
     * Draws a poster locally from the entity's big icon, or its plain icon when there is no big
     * icon, plus a code image. The poster is then shared as a WXImageObject. A failed icon load,
     * code, poster or save falls back to a link card through execMiniOrNormalShare.
     */
    private void execPostShare(final IWXAPI wxApi, final Fragment fragment, final ShareEntity shareEntity) {
        if (!fragment.isAdded() || !(fragment instanceof KidDialogFragment) || fragment.getContext() == null) {
            return;
        }
        final Context context = fragment.getContext();
        String postIcon = TextUtils.isEmpty(shareEntity.getBigIcon()) ? shareEntity.getIcon() : shareEntity.getBigIcon();
        Glide.with(fragment.getContext().getApplicationContext()).asBitmap()
                .load(Uri.parse(ShareUtil.kwFormatImage2Webp(postIcon)))
                .fitCenter()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A page and a scene together select a mini-program code fetched from the
                        // server. Otherwise a QR code of the formatted link is drawn locally at
                        // the share_80dp size. defer postpones drawing until subscription, which
                        // happens on an io thread.
                        boolean isMicro = !TextUtils.isEmpty(shareEntity.getPage()) && !TextUtils.isEmpty(shareEntity.getScene());
                        Observable<Bitmap> qrCodeBitmap = isMicro ? getQrCodeObservable(fragment, shareEntity) :
                                Observable.defer(new Callable<ObservableSource<? extends Bitmap>>() {
                                    @Override
                                    public ObservableSource<? extends Bitmap> call() throws Exception {
                                        int qrCodeSize = fragment.getResources().getDimensionPixelOffset(R.dimen.share_80dp);
                                        return Observable.just(ShareUtil.createQrCode(shareEntity.getFormatLink(), qrCodeSize, qrCodeSize));
                                    }
                                });


                        // Poster generation is moved to the main thread because kwGeneratePoster
                        // takes the fragment. Encoding and writing the result then moves back to
                        // io before delivery on the main thread.
                        qrCodeBitmap.observeOn(AndroidSchedulers.mainThread())
                                .flatMap(new Function<Bitmap, ObservableSource<byte[]>>() {
                                    @Override
                                    public ObservableSource<byte[]> apply(Bitmap bitmap) {
                                        return SharePosterViewGenerator.kwGeneratePoster(fragment, resource, bitmap, shareEntity);
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .map(new Function<byte[], KwShareImageModel>() {
                                    @Override
                                    public KwShareImageModel apply(byte[] bytes) throws Exception {
                                        KwShareImageModel model = new KwShareImageModel();
                                        model.setThumb(ShareUtil.kwCalcSuitBytes(bytes, 65536));
                                        // The generated poster replaces the entity's image bytes.
                                        // As a result, the image check in execWeChatShare sees
                                        // non-null bytes for this WXImageObject.
                                        shareEntity.setImageBytes(bytes);
                                        model.setPath(ShareUtil.loadByteAsPath(fragment.getContext(), bytes));
                                        return model;
                                    }
                                })
                                .compose(((KidDialogFragment) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<KwShareImageModel>() {
                                    @Override
                                    public void accept(KwShareImageModel model) {
                                        WXImageObject mediaObject = new WXImageObject();
                                        String path = model.getPath();
                                        if (ShareUtils.Companion.checkVersionValid(wxApi) && ShareUtils.Companion.checkAndroidNotBelowN()) {
                                            File file = new File(path);
                                            path = ShareUtils.Companion.getFileUri(context, file);
                                            mediaObject.imagePath = path;
                                        } else {
                                            mediaObject.imagePath = path;
                                        }
                                        execWeChatShare(fragment, wxApi, shareEntity, model.getThumb(), mediaObject);

                                        if (fragment.getActivity() instanceof KidBaseActivity) {
                                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        execMiniOrNormalShare(false, wxApi, fragment, shareEntity);
                                    }
                                });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    // There is no error() drawable on this request, so a failed big-icon load goes
                    // straight to the link-card fallback.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        execMiniOrNormalShare(false, wxApi, fragment, shareEntity);
                    }
                });
    }

    // Mini program code for the updated scene; falls back to a plain QR code of the link
    private Observable<Bitmap> getQrCodeObservable(final Fragment fragment, final ShareEntity shareEntity) {
        // Two failure scopes apply. A failed mini-code request, or undecodable bytes, becomes a
        // local QR code. A failure in modifyScene itself is outside onErrorReturn and reaches
        // execPostShare's error handler.
        return new KwSharePresenter(fragment.getContext()).modifyScene(shareEntity)
                .flatMap(new Function<String, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(String scene) throws Exception {
                        // Posts the scene and page as JSON to the URL that
                        // kwGenerateUrl4QueryMiniCode builds from the entity's extras.
                        RequestBody body = prepareRequestBody(scene, shareEntity);
                        return KWServiceGenerator.createService(KwWxApiService.class).kwQueryMiniCode(ShareUtil.kwGenerateUrl4QueryMiniCode(shareEntity.getExtras()), body)
                                .map(new Function<ResponseBody, Bitmap>() {
                                    @Override
                                    public Bitmap apply(ResponseBody responseBody) throws Exception {
                                        byte[] bytes = responseBody.bytes();
                                        // decodeByteArray returns null for bytes it cannot decode.
                                        // Because RxJava 2 turns a null from map into an error,
                                        // that case also ends in the QR-code fallback.
                                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    }
                                })
                                .onErrorReturn(new Function<Throwable, Bitmap>() {
                                    @Override
                                    public Bitmap apply(Throwable throwable) throws Exception {
                                        int qrCodeSize = fragment.getResources().getDimensionPixelOffset(R.dimen.share_80dp);
                                        return ShareUtil.createQrCode(shareEntity.getFormatLink(), qrCodeSize, qrCodeSize);
                                    }
                                });
                    }
                });
    }

    /**
     * Builds a UTF-8 JSON body holding just the scene and the entity's page. For example, scene
     * "a=1" and page "pages/x" give an object with "scene":"a=1" and "page":"pages/x".
     */
    private RequestBody prepareRequestBody(String scene, ShareEntity s) {
        JSONObject params = new JSONObject();
        params.put("scene", scene);
        params.put("page", s.getPage());
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(type, params.toString());
    }

    /**
     * Sends a web-page card whose URL is the formatted link. The icon bitmap is encoded, and then
     * passed through kwCalcSuitBytes with 65536 on an io thread to form the thumbnail.
     */
    private void execNormalShare(final Fragment fragment, final IWXAPI wxApi, final ShareEntity shareEntity, Bitmap bitmap) {
        if (!fragment.isAdded() || !(fragment instanceof KidDialogFragment)) {
            return;
        }

        Observable.just(bitmap)
                .map(new Function<Bitmap, byte[]>() {
                    @Override
                    public byte[] apply(Bitmap bitmap) {
                        return ShareUtil.kwCalcSuitBytes(Utils.bmpToByteArray(bitmap, false), 65536);
                    }
                })
                .compose(((KidDialogFragment) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] thumb) {
                        WXWebpageObject mediaObject = new WXWebpageObject();
                        mediaObject.webpageUrl = shareEntity.getFormatLink();
                        execWeChatShare(fragment, wxApi, shareEntity, thumb, mediaObject);

                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                    }
                });
    }

    /**
     * Sends a mini-program card. The icon is first redrawn by drawWXMiniBitmap and passed to
     * kwCalcSuitBytes with 131072, twice the value the link and image thumbnails use.
     */
    private void execMiniShare(final Fragment fragment, final IWXAPI wxApi, final ShareEntity shareEntity, Bitmap bitmap) {
        if (!fragment.isAdded() || !(fragment instanceof KidDialogFragment)) {
            return;
        }
        Observable.just(bitmap)
                .map(new Function<Bitmap, byte[]>() {
                    @Override
                    public byte[] apply(Bitmap bitmap) {
                        return ShareUtil.kwCalcSuitBytes(Utils.bmpToByteArray(ShareUtil.drawWXMiniBitmap(bitmap), false), 131072);
                    }
                })
                .compose(((KidDialogFragment) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] thumb) {
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        // 低版本微信收到分享消息后的效果
                        miniProgramObj.webpageUrl = shareEntity.getFormatLink();
                        // 可选打开 开发版，体验版和正式版
                        miniProgramObj.miniprogramType = shareEntity.getMiniType();
                        // 小程序原始id
                        miniProgramObj.userName = shareEntity.getUserName();
                        // 小程序页面路径
                        miniProgramObj.path = shareEntity.getPath();
                        // Also asks WeChat to attach a share ticket to the card.
                        miniProgramObj.withShareTicket = true;
                        execWeChatShare(fragment, wxApi, shareEntity, thumb, miniProgramObj);

                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (fragment.getActivity() instanceof KidBaseActivity) {
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                    }
                });
    }

    /**
     * Final step of every route that reaches WeChat: trims the text, builds the message and sends
     * it in the scene chosen by isWeChatCircle. A non-empty close tip stops the send and shows a
     * toast instead, except for an image object whose entity holds image bytes.
     */
    private void execWeChatShare(final Fragment fragment, final IWXAPI wxApi, ShareEntity entity, byte[] thumb, WXMediaMessage.IMediaObject mediaObject) {
        if (fragment.getContext() != null) {
            String closeTip = ShareUtils.getCloseWechatTip(fragment.getContext());
            if (!TextUtils.isEmpty(closeTip) && !(mediaObject instanceof WXImageObject && entity.getImageBytes() != null)) {
                KWInternal.getInstance().getToast().kwMakeToast(fragment.getContext(), ShareUtils.getCloseWechatTip(fragment.getContext()));
                return;
            }
        }
        String title = entity.getTitle();
        // Text at or over the limit is cut to exactly the limit. Example: a 600-character title is
        // sent as its first 512 characters, and a 511-character title is sent unchanged. Null or
        // empty text passes through unchanged.
        if (!TextUtils.isEmpty(title) && title.length() >= LIMIT_512) {
            title = title.substring(0, LIMIT_512);
        }
        String desc = entity.getContent();
        if (!TextUtils.isEmpty(desc) && desc.length() >= LIMIT_1024) {
            desc = desc.substring(0, LIMIT_1024);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.thumbData = thumb;
        msg.title = title;
        msg.description = desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction label is "img" plus the current time in milliseconds, whatever kind of
        // media is sent.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isWeChatCircle() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }

    /**
     * Returns false here, so messages go to a chat session and share() skips the poster-first
     * branch. Because the method is protected and non-final, an override returning true changes
     * both the routing and the scene.
     */
    protected boolean isWeChatCircle() {
        return false;
    }

    /**
     * Listens for local broadcasts with the "action_wechat_resp" action until the fragment is
     * destroyed. Each broadcast that arrives calls onShareSuccess2Wx on a non-null callback. The
     * code read from the intent, which defaults to 1, is not inspected.
     */
    private void kwWaitCallBack(Fragment fragment, final IKWShareCallback call) {
        if (!(fragment instanceof KidDialogFragment)) {
            return;
        }
        RxBroadcast.fromLocalBroadcast(fragment.getContext(), new IntentFilter("action_wechat_resp"))
                .map(new Function<Intent, Integer>() {
                    @Override
                    public Integer apply(Intent intent) {
                        return intent.getIntExtra("action_wechat_resp", 1);
                    }
                })
                .compose(((KidDialogFragment) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) {
                        if (call != null) {
                            call.onShareSuccess2Wx();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    @Override
    public int getTitle() {
        // The skin is asked with the channel key "5". A null skin or a non-positive result falls
        // back to the module's string.
        int title = shareSkin != null ? shareSkin.kwGetShareTitle("5") : 0;
        return title <= 0 ? R.string.share_share_weichat : title;
    }

    @Override
    public int getIcon() {
        // Same rule as getTitle, with the module's drawable as the fallback.
        int icon = shareSkin != null ? shareSkin.kwGetShareDrawable("5") : 0;
        return icon <= 0 ? R.drawable.share_icon_wechat : icon;
    }


    @Override
    public boolean isChannelValid(Context context) {
        if (TextUtils.isEmpty(mAppId)) {
            return false;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, mAppId);
        int supportApi = wxApi.getWXAppSupportAPI();
        return wxApi.isWXAppInstalled() && supportApi >= 0x21020001;
    }

    @Override
    public int getType() {
        return TYPE_CHANNEL;
    }

    @Override
    public int getSequence() {
        return CHANNEL_WE_CHAT;
    }

    @Override
    public String getChannel() {
        // Channel key, also used by getTitle and getIcon for skin lookups.
        return "5";
    }

}
