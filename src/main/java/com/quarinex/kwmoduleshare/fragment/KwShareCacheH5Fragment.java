/*
 * Preloads a share H5 page in a hidden fragment so a later request for the same URL can reuse the
 * loaded WebView. attachPreLoadH5 adds an invisible full-size container to the activity content
 * and places the fragment there, tagged with its URL. The fragment loads the URL in a child
 * KwShareH5Fragment and keeps the WebView once a page finishes. applyPreCache later finds the
 * fragment by that tag and, on a hit, replays onPageFinished to the caller's listener, then
 * forwards later errors and share images to it. Both entry points do nothing unless the preload
 * preference is on.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.h5.SimpleWebViewListener;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.component.util.PreferencesUtil;
import com.quarinex.kwmoduleshare.R;

/**
 * 分享加载h5页面的链接缓存，可提前加载h5页面。
 */

public class KwShareCacheH5Fragment extends KidBaseFragment {

    /**
     * Set when loading fails before any caller has attached; after that the cache never hits.
     */
    private boolean loadUrlHasError;
    private static final String CACHE_URL_KEY = "cache_url_key";
    /**
     * The URL this instance loads; hits need an exact match with it.
     */
    private String CACHE_URL;
    /**
     * The caller attached by a hit; null until then.
     */
    private SimpleWebViewListener mSimpleWebViewListener;
    /**
     * Set by onPageFinished; null means nothing is ready yet.
     */
    private WebView mWebView;

    public static void attachPreLoadH5(Activity activity, String preLoadUrl) {
        try {
            if (!(activity instanceof KidBaseActivity)) {
                return;
            }
            KidBaseActivity kidBaseActivity = (KidBaseActivity) activity;
            if (!PreferencesUtil.getPreLoadShareH5(kidBaseActivity)) {
                return;
            }
            // The URL is the fragment tag, so a URL that already has a fragment is not loaded
            // twice.
            KwShareCacheH5Fragment preLoadW5ebFragment = getPreLoadH5Fragment(kidBaseActivity, preLoadUrl);
            if (preLoadW5ebFragment != null) {
                return;
            }
            preLoadW5ebFragment = new KwShareCacheH5Fragment();
            Bundle bundle = new Bundle();
            bundle.putString(CACHE_URL_KEY, preLoadUrl);
            preLoadW5ebFragment.setArguments(bundle);

            FrameLayout contentView = kidBaseActivity.findViewById(android.R.id.content);
            FrameLayout frameLayout = new FrameLayout(kidBaseActivity.getApplicationContext());
            // Invisible but still in the layout, so the WebView can load without being seen.
            frameLayout.setVisibility(View.INVISIBLE);
            frameLayout.setId(R.id.share_common_framelayout_container);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.addView(frameLayout, layoutParams);
            // commitAllowingStateLoss lets the preload go on even after the activity state has
            // been saved.
            kidBaseActivity.getSupportFragmentManager().beginTransaction().replace(frameLayout.getId(), preLoadW5ebFragment, preLoadUrl).commitAllowingStateLoss();
        } catch (Exception e) {
            KWLogUtils.e("cache fragment web error", e);
        }
    }

    /**
     * 应用缓存
     *
     * @param activity
     * @param requestUrl
     * @param simpleWebViewListener
     */
    public static boolean applyPreCache(Activity activity, String requestUrl, SimpleWebViewListener simpleWebViewListener) {
        if (activity == null) {
            return false;
        }
        try {
            if (!PreferencesUtil.getPreLoadShareH5(activity)) {
                return false;
            }
            if (activity instanceof KidBaseActivity) {
                KidBaseActivity kidBaseActivity = (KidBaseActivity) activity;
                // Lookup is by tag, so only a fragment attached with this exact URL can be found.
                KwShareCacheH5Fragment preLoadW5ebFragment = getPreLoadH5Fragment(kidBaseActivity, requestUrl);
                if (preLoadW5ebFragment != null) {
                    return preLoadW5ebFragment.applyPreCacheExecute(activity, requestUrl, simpleWebViewListener);
                }
            }
        } catch (Exception e) {
            KWLogUtils.e("apply cache fragment web error", e);
        }
        // Reached on every miss, including a non-KidBaseActivity host or a logged exception.
        return false;
    }

    /**
     * 获取缓存的fragment实例
     *
     * @param activity
     * @param preLoadUrl
     * @return
     */
    public static KwShareCacheH5Fragment getPreLoadH5Fragment(KidBaseActivity activity, String preLoadUrl) {
        // Returns null both when no fragment has this tag and when the tagged fragment is of
        // another type.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(preLoadUrl);
        if (fragment == null) {
            return null;
        }
        if (!(fragment instanceof KwShareCacheH5Fragment)) {
            return null;
        }
        KwShareCacheH5Fragment cacheH5Fragment = (KwShareCacheH5Fragment) fragment;
        return cacheH5Fragment;
    }

    /**
     * 应用缓存
     *
     * @param context               当前观察活动
     * @param requestUrl            请求路径
     * @param simpleWebViewListener 观察对象
     * @return 是否命中
     */
    private boolean applyPreCacheExecute(Context context, String requestUrl, SimpleWebViewListener simpleWebViewListener) {
        // A hit needs no recorded error, an exactly equal URL and a WebView that has finished
        // loading; otherwise it returns false.
        try {
            if (loadUrlHasError) {
                return false;
            }
            if (!TextUtils.equals(requestUrl, CACHE_URL)) {
                return false;
            }
            if (context == null || mWebView == null) {
                return false;
            }
            // Stored first so that errors and share images arriving after the hit reach this
            // listener.
            mSimpleWebViewListener = simpleWebViewListener;
            simpleWebViewListener.onPageFinished(mWebView, "");
            return true;
        } catch (Exception e) {
            // After any exception the WebView is dropped, so later calls miss.
            mWebView = null;
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_cache_fragment_container, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof KidBaseActivity && getArguments() != null) {
            // CACHE_URL stays null when there are no arguments, and then only a null request URL
            // matches it.
            CACHE_URL = getArguments().getString(CACHE_URL_KEY);
        }
        SimpleWebViewListener simpleWebViewListener = new SimpleWebViewListener() {
            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                mWebView = webView;
            }

            @Override
            public void onReceivedError() {
                super.onReceivedError();
                if (mSimpleWebViewListener != null) {
                    mSimpleWebViewListener.onReceivedError();
                } else {
                    // With no caller yet, the error is only recorded so that later lookups miss.
                    loadUrlHasError = true;
                }
            }

            @Override
            public void acceptShareImage(String str) {
                super.acceptShareImage(str);
                if (mSimpleWebViewListener != null) {
                    mSimpleWebViewListener.acceptShareImage(str);
                }
            }
        };
        EnterH5Model enterH5Model = new EnterH5Model();
        enterH5Model.setUrl(CACHE_URL);
        // The page is loaded in the child container of the layout, with this fragment's listener
        // observing it.
        getChildFragmentManager().beginTransaction().replace(R.id.share_web_cache_container, KwShareH5Fragment.Companion.getInstance(enterH5Model.toBundle(), simpleWebViewListener)).addToBackStack(null).commitAllowingStateLoss();
    }
}
