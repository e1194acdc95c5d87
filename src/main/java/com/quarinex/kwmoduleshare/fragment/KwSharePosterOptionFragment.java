/*
 * Shows a share poster image and, when a share starts, draws the poster layout into bytes for the
 * share channel. The factory sets the share entity and key, and the entity's extras decide between
 * two ways of getting the image: an H5 page that builds the poster in a WebView, or the
 * presenter's getPicture call. onViewCreated picks the "mini" or "other" poster variant and seeds
 * that variant's byte cache with the entity's image. Each show method reuses its cached bytes when
 * they are not empty, otherwise it fetches, caches and displays them through Glide.
 * KwSwitchQrMiniCodeEvent switches between the two variants later, and kwRequestBeforeShare draws
 * mClBackground into a bitmap.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.h5.SimpleWebViewListener;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.share.ShareSceneUtil;
import com.quarinex.component.util.KWReportClient;
import com.quarinex.component.util.Utils;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.eventbus.KwSwitchQrMiniCodeEvent;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.quarinex.kwmoduleshare.mvp.KwSharePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Two byte caches, one per poster variant, let repeated switches redisplay an image without
 * fetching it again.
 */
public class KwSharePosterOptionFragment extends KidBaseFragment implements IKwShare.IKwShareOpenBitmapFragment {
    private ImageView mRkShareIv;
    private KwSharePresenter mSharePresent;
    /**
     * An empty array means "not loaded yet"; both show methods test length, so an empty result
     * from any source triggers a new fetch next time.
     */
    private byte[] mMiniImageBytes = new byte[0];
    private byte[] mOtherImageBytes = new byte[0];
    private ShareEntity mShareEntity;
    private String mShareKey;
    private ViewGroup mClBackground;
    /**
     * Read from the entity extras; when true the poster comes from the H5 page's generatePoster
     * callback instead of the presenter's getPicture.
     */
    private boolean mIsH5CreateImage;
    private String mRkRecommendDesc;
    private ViewGroup mLoadingVg;
    /**
     * Promotion text from the entity; when it is non-empty, kwRequestBeforeShare captures only
     * part of the background.
     */
    private String mContent;

    /**
     * setShareEntity must run before the fragment's view is created, because onViewCreated and
     * both show methods read mShareEntity without a null check.
     */
    public static KwSharePosterOptionFragment getInstance(ShareEntity shareEntity, String shareKey) {
        KwSharePosterOptionFragment shareFragment = new KwSharePosterOptionFragment();
        shareFragment.setShareEntity(shareEntity);
        shareFragment.setShareKey(shareKey);
        return shareFragment;
    }

    public String getContent() {
        return mContent;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        mShareEntity = shareEntity;
        // Null extras fall back to an empty Bundle, so the flag defaults to false and the
        // recommend text to an empty string.
        Bundle bundle = shareEntity.getExtras() == null ? new Bundle() : shareEntity.getExtras();
        mIsH5CreateImage = bundle.getBoolean("is_h5_create_image");
        mRkRecommendDesc = bundle.getString("key_share_recommend_from_rk", "");
        mContent = mShareEntity.getPromotion();
    }

    public void setShareKey(String shareKey) {
        mShareKey = shareKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive switch events; onDestroy unregisters to
        // match.
        Events.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The poster layout is inflated into the shared container's native slot, so ids looked up
        // in onViewCreated may come from either layout.
        View view = inflater.inflate(R.layout.share_fragment_container, null, false);
        inflater.inflate(getLayoutId(), view.findViewById(R.id.share_native_container));
        return view;
    }

    private int getLayoutId() {
        return R.layout.share_fragment_poster_option;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSharePresent = new KwSharePresenter(getContext());
        mRkShareIv = view.findViewById(R.id.share_rk_poster_iv);
        mClBackground = view.findViewById(R.id.rk_share_layout);
        mLoadingVg = view.findViewById(R.id.share_switch_loading);
        // Checks run in order: an enabled scene always uses the "other" variant; "mini" is used
        // only when logos are unsupported and mini codes are supported for this entity; anything
        // else falls back to "other". The chosen variant's cache is seeded from the entity so its
        // show method can display at once.
        if (ShareSceneUtil.INSTANCE.isSceneEnable(mShareEntity.getShareScene(), mShareEntity.getOriginalLink())) {
            mOtherImageBytes = mShareEntity.getImageBytes();
            showOtherBackground();
        } else if (!ShareUtil.isSupportLogo() && ShareUtil.isSupportMini(mShareEntity)) {
            mMiniImageBytes = mShareEntity.getImageBytes();
            showMiniBackground();
        } else {
            mOtherImageBytes = mShareEntity.getImageBytes();
            showOtherBackground();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reports a view event each time the fragment becomes visible to the user.
            KWReportClient.kwSetTrackParamAndReportViewMd("280195", "001", "100142", null);
        }
    }

    /**
     * Without a view or web container nothing can host the page, so the listener's onReceivedError
     * runs to hide the loading view. A pre-cached H5 page is used when applyPreCache accepts the
     * listener; otherwise a new KidH5Fragment is placed in the container, committed allowing state
     * loss so a commit after the state is saved does not throw.
     */
    private void onWebViewCreatedImage(SimpleWebViewListener webViewListener) {
        if (getView() == null || getView().findViewById(R.id.share_web_container) == null) {
            if (webViewListener != null) {
                webViewListener.onReceivedError();
            }
            return;
        }
        if (KwShareCacheH5Fragment.applyPreCache(getActivity(), "https://h5.example/poster/", webViewListener)) {
            return;
        }
        EnterH5Model enterH5Model = new EnterH5Model();
        enterH5Model.setUrl("https://h5.example/poster/");
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.share_web_container, KidH5Fragment.getInstance(enterH5Model.toBundle(), webViewListener))
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Cached bytes win; otherwise the loading view stays visible until the H5 listener or the
     * getPicture subscriber hides it on success or error.
     */
    private void showMiniBackground() {
        if (mMiniImageBytes.length != 0) {
            display(mMiniImageBytes);
            return;
        }
        if (mLoadingVg != null) {
            mLoadingVg.setVisibility(View.VISIBLE);
        }
        if (mIsH5CreateImage) {
            onWebViewCreatedImage(new SimpleWebViewListener() {
                @Override
                public void onPageFinished(WebView webView, String pageUrl) {
                    super.onPageFinished(webView, pageUrl);
                    // The script is injected only after the page finishes loading, and the typeof
                    // guard skips the call when the page does not define generatePoster.
                    String param = mSharePresent.getH5PosterParam("2", mShareKey, mShareEntity);
                    webView.evaluateJavascript("javascript:if(typeof(window.generatePoster)!='undefined'){window.generatePoster("
                            + param + ")}", null);
                    // startDrawCountDown starts only after generatePoster has been requested.
                    startDrawCountDown();
                }

                @Override
                public void onReceivedError() {
                    super.onReceivedError();
                    if (mLoadingVg != null) {
                        mLoadingVg.setVisibility(View.GONE);
                    }
                }

                @Override
                public void acceptShareImage(String imageBase64) {
                    super.acceptShareImage(imageBase64);
                    // An empty payload leaves the cache and the shown image unchanged, but the
                    // loading view is still hidden below.
                    if (!TextUtils.isEmpty(imageBase64)) {
                        mMiniImageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
                        display(mMiniImageBytes);
                    }
                    if (mLoadingVg != null) {
                        mLoadingVg.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // The fetch runs on the io scheduler, and results are observed on the main thread
            // because display and setVisibility touch views.
            mSharePresent.getPicture("2", mShareEntity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<byte[]>() {
                        @Override
                        public void accept(byte[] bytes) {
                            mMiniImageBytes = bytes;
                            display(mMiniImageBytes);
                            if (mLoadingVg != null) {
                                mLoadingVg.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (mLoadingVg != null) {
                                mLoadingVg.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Mirrors showMiniBackground for the "other" variant, using "1" as the type argument and
     * mOtherImageBytes as the cache.
     */
    private void showOtherBackground() {
        if (mOtherImageBytes.length != 0) {
            display(mOtherImageBytes);
            return;
        }
        if (mLoadingVg != null) {
            mLoadingVg.setVisibility(View.VISIBLE);
        }
        if (mIsH5CreateImage) {
            onWebViewCreatedImage(new SimpleWebViewListener() {
                @Override
                public void onPageFinished(WebView webView, String pageUrl) {
                    super.onPageFinished(webView, pageUrl);
                    // Same injection as the mini path, but the poster parameters are built with
                    // type "1".
                    String param = mSharePresent.getH5PosterParam("1", mShareKey, mShareEntity);
                    webView.evaluateJavascript("javascript:if(typeof(window.generatePoster)!='undefined'){window.generatePoster("
                            + param + ")}", null);
                    startDrawCountDown();
                }

                @Override
                public void onReceivedError() {
                    super.onReceivedError();
                    if (mLoadingVg != null) {
                        mLoadingVg.setVisibility(View.GONE);
                    }
                }

                @Override
                public void acceptShareImage(String imageBase64) {
                    super.acceptShareImage(imageBase64);
                    // Decoded bytes replace this variant's cache, so later switches redisplay them
                    // without reloading the page.
                    if (!TextUtils.isEmpty(imageBase64)) {
                        mOtherImageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
                        display(mOtherImageBytes);
                    }
                    if (mLoadingVg != null) {
                        mLoadingVg.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mSharePresent.getPicture("1", mShareEntity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<byte[]>() {
                        @Override
                        public void accept(byte[] bytes) {
                            mOtherImageBytes = bytes;
                            display(mOtherImageBytes);
                            if (mLoadingVg != null) {
                                mLoadingVg.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (mLoadingVg != null) {
                                mLoadingVg.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Guards against calls before onViewCreated has found the image view.
     */
    private void display(byte[] bytes) {
        if (mRkShareIv == null) {
            return;
        }
        // The current drawable serves as the placeholder, so switching variants keeps the old
        // poster visible until the new bytes decode. Both listener methods return false, which
        // lets Glide go on with its default handling of the result or the failure.
        Glide.with(this)
                .load(bytes)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate()
                .placeholder(mRkShareIv.getDrawable())
                .skipMemoryCache(false)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                            dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(mRkShareIv);
    }

    @Override
    public Observable<byte[]> kwRequestBeforeShare(String channel) {
        kwShowRecommendToast(KwSharePosterOptionFragment.this,channel, mRkRecommendDesc);
        return Observable.just(mClBackground)
                .map(new Function<ViewGroup, byte[]>() {
                    @Override
                    public byte[] apply(ViewGroup bgView) {
                        // With promotion text only the first child plus a margin is captured
                        int height = 0;
                        // Example: children of 800, 120 and 60 px give a height of 980 without
                        // promotion text. With promotion text the height is 800 plus the
                        // share_15dp margin in pixels, so the lower children fall outside the
                        // bitmap.
                        if (!TextUtils.isEmpty(mContent) && bgView.getChildCount() > 1) {
                            height = bgView.getChildAt(0).getHeight() + getResources().getDimensionPixelSize(
                                    R.dimen.share_15dp);
                        } else {
                            for (int i = 0; i < bgView.getChildCount(); i++) {
                                height += bgView.getChildAt(i).getHeight();
                            }
                        }
                        // A background not yet laid out has zero width or height, which
                        // Bitmap.createBitmap rejects; the exception thrown inside map reaches the
                        // subscriber as an error.
                        Bitmap bitmap = Bitmap.createBitmap(bgView.getWidth(), height, Bitmap.Config.ARGB_8888);
                        Canvas bitmapCanvas = new Canvas(bitmap);
                        // Filling with white first keeps transparent areas of the layout from
                        // becoming transparent in the shared image.
                        bitmapCanvas.drawColor(Color.WHITE);
                        bgView.draw(bitmapCanvas);
                        return Utils.bmpToByteArray(bitmap, true);
                    }
                });
    }

    /**
     * Only channels "5", "6" and "9" copy the recommend text; other channels do nothing. The
     * io-to-main hop makes the copy run on the main thread after the current call returns.
     */
    private void kwShowRecommendToast(final KwSharePosterOptionFragment fragment, final String channel, final String recommendDesc) {
        Observable.just(channel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (channel.equals("5") || channel.equals("6") || channel.equals("9")) {
                            ShareUtil.kwShareCopyText(getContext(),fragment, recommendDesc, channel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * A null event is ignored. isMini picks the variant, and any exception from the show methods
     * is swallowed, so a failed switch leaves the current image in place.
     */
    public void onEventMainThread(KwSwitchQrMiniCodeEvent event) {
        if (event == null) {
            return;
        }
        try {
            if (event.isMini()) {
                showMiniBackground();
            } else {
                showOtherBackground();
            }
        } catch (Exception ignored) {

        }
    }
}
