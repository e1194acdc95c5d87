/*
 * Hosts one H5 page in a WebView inside a fragment. It reads the start URL from the arguments and
 * rewrites it through the URL converter, configures the WebView and its cookies, and loads the URL
 * once the fragment is both visible and attached to a created activity. Page events go through the
 * WebViewClient and WebChromeClient here, then on to the optional OnWebviewListener. Page scripts
 * reach native code through the "localjs" bridge, which mostly forwards to the H5Presenter; that
 * presenter is attached with this fragment as its view. Native results (share outcome, QR content,
 * GPS, back key) go back into the page as "javascript:" URLs, and these call a page function only
 * when the page defines it.
 */
package com.quarinex.component.h5;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.R;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.eventbus.CalendarResultEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.eventbus.QRCodeEvent;
import com.quarinex.component.eventbus.ShareResultEvent;
import com.quarinex.component.h5.mvp.H5Presenter;
import com.quarinex.component.h5.mvp.IH5Views;
import com.quarinex.component.interceptor.IUrlConverter;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.remindmsg.MsgHandler;
import com.quarinex.component.remindmsg.local.LocalMsg;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.router.EnterShareModel;
import com.quarinex.component.util.ImageWithBarBean;
import com.quarinex.component.util.NotificationsUtils;
import com.quarinex.component.util.Utils;
import com.quarinex.component.view.webview.WebView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listener is optional throughout. When mWebviewListener is null, most hooks fall back to a
 * built-in default or to the KidH5Ability reached through KWInternal, and the rest do nothing. The
 * IH5Views and IJsMethod methods below do the actual work for calls that start in page script.
 */
public class KidH5Fragment extends KidBaseFragment implements WebView.OnLoadCompleteListener, View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, IH5Views, IJsMethod {

    /**
     * Assigned in onViewCreated and set back to null in onDestroy. Many posted runnables check it
     * before use for that reason.
     */
    private WebView mWebview;
    private String mUrl;
    /**
     * The URL the WebView reports each time a page finishes, which can differ from mUrl after
     * redirects or navigation. getCurrentUrl falls back to mUrl while this is still empty.
     */
    private String mCurrentUrl;

    /**
     * Makes loadUrl load the start URL at most once per fragment instance, even though
     * onActivityCreated and setUserVisibleHint both call it.
     */
    private boolean mHasLoadOnce;
    // 控制刷新是否可以由js控制
    private boolean mControlRefreshFromJs;

    // 控制是否显示分享入口是否可以由js控制
    private boolean mControlShareFromJs;

    /**
     * Becomes true only in onActivityCreated. Before that, setUserVisibleHint(true) does not load
     * anything, because the WebView may not exist yet.
     */
    private boolean mPrepared;
    private ProgressBar mProgressBar;
    private View mEmptyView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * May be null. Every use below is guarded by a null check or written with a fallback.
     */
    protected OnWebviewListener mWebviewListener;
    /**
     * Taken from the "new_h5_window" argument. When it is true, isBlank routes every navigation
     * that no other step claimed to a new H5 page.
     */
    private boolean mNewWindow;
    /**
     * Recomputed from the shareType URL parameter in enableShareIfNeed, then passed to the share
     * panel as its WeChat toggle.
     */
    protected boolean mShowWxShare;
    /**
     * Set by the page through the bridge's isActivePage call. openShare uses it to decide whether
     * the share panel offers a QR code.
     */
    private boolean mIsActivePage;
    private H5Presenter mPresenter;

    /**
     * Created in onCreate, so posted work runs on the thread that created the fragment. onDestroy
     * sets it to null, and each posting method checks for null so that late bridge calls are
     * dropped.
     */
    private Handler mHandler;
    /**
     * A sentinel alert message. The back script alerts it when window.localjs is missing, and
     * onJsAlert finishes the page on exactly this text instead of showing it.
     */
    private final String mJsAction = "com.quarinex.ss.action.finish";
    /**
     * The name under which LocalJavaScriptInterface appears to page scripts as window.localjs. The
     * same name is removed again in onDestroy.
     */
    private final String mLocalJs = "localjs";

    /**
     * With null args no arguments are set, so onCreate leaves mUrl null and loadUrl never loads
     * anything. The listener is stored before onCreate runs, so formatUrl can already consult its
     * ignoreHttps answer.
     */
    public static KidH5Fragment getInstance(Bundle args, OnWebviewListener listener) {
        KidH5Fragment webFragment = new KidH5Fragment();
        if (args != null) {
            webFragment.setArguments(args);
        }
        webFragment.setOnWebviewListener(listener);
        return webFragment;
    }

    public void setOnWebviewListener(OnWebviewListener webviewListener) {
        mWebviewListener = webviewListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments, builds the presenter and subscribes to the event bus. onDestroy
        // undoes the last two steps.
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String originUrl = bundle.getString("key_web_url");
            // The converted URL becomes mUrl. It is what loadUrl loads first, what onReload falls
            // back to and what getOriginalUrl returns.
            mUrl = formatUrl(originUrl);
            mNewWindow = bundle.getBoolean("new_h5_window");
        }
        mPresenter = new H5Presenter();
        mPresenter.attach(this);
        mHasLoadOnce = false;
        // Subscribes the onEventMainThread handlers below, which receive login, share, QR code and
        // calendar results.
        Events.register(this);

    }

    private String formatUrl(String originUrl) {
        // Runs only when Utils.parttenUrl accepts the URL. The scheme is converted first, unless a
        // listener returns true from ignoreHttps, and the domain is then always converted. Any
        // exception, such as a missing converter, returns the input unchanged. For example, with
        // no listener both convertScheme and convertDomain run, in that order.
        if (Utils.parttenUrl(originUrl)) {
            String result = originUrl;
            try {
                IUrlConverter urlConverter = KWInternal.getInstance().getConverter();
                if (mWebviewListener == null || !mWebviewListener.ignoreHttps()) {
                    result = urlConverter.convertScheme(originUrl);
                }
                result = urlConverter.convertDomain(result);
            } catch (Exception e) {
                result = originUrl;
            }
            originUrl = result;
        }
        return originUrl;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root and attach set to false, so the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_h5_page, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.srf_layout);
        mRefreshLayout.setColorSchemeResources(R.color._FF397E);
        mRefreshLayout.setOnRefreshListener(this);
        mProgressBar = view.findViewById(R.id.pb_webProgress);
        mWebview = view.findViewById(R.id.wv_webview);
        mEmptyView = view.findViewById(R.id.empty_view);

        // Network images start out blocked. onLoadComplete unblocks them once the page has loaded.
        WebSettings mWebSettings = mWebview.getSettings();
        mWebSettings.setBuiltInZoomControls(false);//关闭内置缩放控件
        mWebSettings.setJavaScriptEnabled(true); //打开js开关
        mWebSettings.setSupportZoom(true);//设置支持缩放
        mWebSettings.setPluginState(WebSettings.PluginState.ON); //使用插件
        mWebSettings.setBlockNetworkImage(true);//把图片设置阻塞，这样onPagestart（）的时候就不会加载图片
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。

        mWebSettings.setDatabaseEnabled(true);
        // The app's private "database" directory, used below as the geolocation database path.
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 启用地理定位
        mWebSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        mWebSettings.setGeolocationDatabasePath(dir);
        mWebSettings.setDomStorageEnabled(true);

        // The app identifier from getUnique is put in front of the system user agent. For example,
        // it becomes "<name>/android/<versionCode>/" followed by the default user-agent text.
        mWebSettings.setUserAgentString(getUnique() + mWebSettings.getUserAgentString());

        // Above API 19 images load automatically at once. On 19 and below automatic loading stays
        // off until onLoadComplete turns it on.
        if (Build.VERSION.SDK_INT > 19) {
            //设置图片为自动加载模式
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }
        // Removes these interface names from the WebView before this fragment adds its own
        // "localjs" bridge.
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT > 15) {
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // but not others.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebview.setWebViewClient(createWebViewClient());
        mWebview.setWebChromeClient(createWebChromeClient());
        mWebview.setDownloadListener(createDownloadListener());
        // Uses the listener's answer when a listener is set. Otherwise it asks the app-wide
        // KidH5Ability, and any null link in that chain counts as false, which leaves long-press
        // saving off.
        boolean longPress = mWebviewListener != null ?
                mWebviewListener.enableLongLisenter()
                : KWInternal.getInstance() != null
                && KWInternal.getInstance().getAppProxy() != null
                && KWInternal.getInstance().getAppProxy().getKidH5Ability() != null
                && KWInternal.getInstance().getAppProxy().getKidH5Ability().enableLongLisenter();
        if (longPress) {
            mWebview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    onCreateContextMenuExecute();
                }
            });
        }
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebview.setOnTouchListener(this);
        mWebview.setLoadCompleteListener(this);

        // The bridge is added here, before onActivityCreated loads the URL, so window.localjs
        // exists from the first page load.
        mWebview.addJavascriptInterface(new LocalJavaScriptInterface(), mLocalJs);
        // Only the initial visibility is set here. onProgressChanged and shouldOverrideUrlLoading
        // change it later.
        mProgressBar.setVisibility(showProgressBar() ? View.VISIBLE : View.GONE);
        // Cookies are written before the first load, which happens in onActivityCreated, so the
        // first request can carry them.
        setWebCookie();
    }



    private String getUnique() {
        // Keeps this default prefix when anything fails, for example a null provider or an
        // activity that is not attached. Otherwise it builds "<web app name or a fixed
        // fallback>/android/<versionCode>/".
        String unique = "quarinex/android/";
        try {
            String webappname = KWInternal.getInstance().
                    getWebviewProvider().generateWebAppName();
            Activity context = getActivity();
            unique = (TextUtils.isEmpty(webappname) ? "hzwmall" : webappname)
                    + "/android/"
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode + "/";
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }
        return unique;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // mPrepared must be set before loadUrl, or the load would be skipped. The listener hears
        // onFragmentCreated only after the load attempt.
        super.onActivityCreated(savedInstanceState);
        mPrepared = true;
        loadUrl(mWebview);
        if (mWebviewListener != null) {
            mWebviewListener.onFragmentCreated();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called when the fragment becomes visible, for example in a pager. Together with
        // mHasLoadOnce this defers the load until the first time the page is both visible and
        // prepared.
        if (getUserVisibleHint()) {
            loadUrl(mWebview);
        }
    }

    protected String getOriginalUrl() {
        return mUrl;
    }

    protected String getCurrentUrl() {
        // Falls back to the start URL until the first onPageFinished has stored a reported URL.
        return TextUtils.isEmpty(mCurrentUrl) ? mUrl : mCurrentUrl;
    }

    public WebView getWebview() {
        return mWebview;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Calls the WebView's onResume by reflection so that paused timers and media resume. A
            // listener can block this, and reflection failures are ignored.
            if (!blockInvokeWebviewMethod() && mWebview != null)
                mWebview.getClass().getMethod("onResume").invoke(mWebview, (Object[]) null);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Mirrors onResume by calling the WebView's onPause through reflection, under the same
            // listener block.
            if (!blockInvokeWebviewMethod() && mWebview != null)
                mWebview.getClass().getMethod("onPause").invoke(mWebview, (Object[]) null);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }
    }

    private boolean blockInvokeWebviewMethod() {
        // Without a listener, the WebView's own pause and resume calls are never blocked.
        return mWebviewListener != null ? mWebviewListener.blockInvokeWebviewMethod() : false;
    }

    private void enableRefreshIfNeed(String url) {
        if (!mControlRefreshFromJs) {
            boolean enableRefresh = mWebviewListener == null ?
                    !TextUtils.isEmpty(url) && !url.contains("refresh=no")
                    : mWebviewListener.enableRefresh(url);
            mRefreshLayout.setEnabled(enableRefresh);
        }
    }

    private void enableShareIfNeed(String url) {
        // Skipped once script controls the share entry, and skipped for an empty URL. For example,
        // cmd=share&shareType=0 gives enableShare false; shareType=2 turns mShowWxShare off; any
        // other shareType, or none, keeps WeChat on.
        if (!mControlShareFromJs && !TextUtils.isEmpty(url)) {
            String cmd = Utils.getUriParamValue(url, "cmd");
            String shareType = Utils.getUriParamValue(url, "shareType");
            boolean enableShare = !(TextUtils.equals(cmd, "share")
                    && TextUtils.equals(shareType, "0"));
            // Updated even when there is no listener, because openShare reads it later.
            mShowWxShare = !TextUtils.equals(shareType, "2");
            if (mWebviewListener != null) {
                mWebviewListener.enableShare(url, enableShare);
            }

        }
    }

    protected void loadUrl(WebView web) {
        String url = mUrl;
        // Requires the visible hint, mPrepared, no earlier load, an existing WebView and a
        // non-empty URL. A listener that returns true has loaded the page itself. mHasLoadOnce is
        // set either way, so a second call never reloads.
        if (getUserVisibleHint() && mPrepared && !mHasLoadOnce && mWebview != null && !TextUtils.isEmpty(url)) {
            boolean check = mWebviewListener != null && mWebviewListener.loadUrl(mWebview, url);
            if (!check) {
                web.loadUrl(url);
            }
            mHasLoadOnce = true;
        }
    }

    private void setWebCookie() {
        // Writes every non-empty cookie from the provider once per domain, as
        // "key=value;domain=<domain>". For example, {a:"1", b:""} with domains [d1, d2] gives two
        // setCookie calls, both for a. If the combined domain list is empty, the loop breaks and
        // no cookie is written at all.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);// 5.0以上允许第三方cookie
        }
        cookieManager.setAcceptCookie(true);
        Map<String, String> cookies = generateWebCookies();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            // The domain list is rebuilt for each cookie entry. It combines kwAppDomain and
            // getCookieDomains, and either one may be null or empty.
            List<String> domains = new ArrayList<>();
            List<String> appDomains = KWInternal.getInstance().getWebviewProvider().
                    kwAppDomain();
            if (appDomains != null && !appDomains.isEmpty()) {
                domains.addAll(appDomains);
            }
            List<String> cookieDomains = KWInternal.getInstance().getWebviewProvider().
                    getCookieDomains();
            if (cookieDomains != null && !cookieDomains.isEmpty()) {
                domains.addAll(cookieDomains);
            }
            if (domains != null && !domains.isEmpty()) {
                for (String domain : domains) {
                    cookieManager.setCookie(domain, entry.getKey() + "=" + entry.getValue() + ";domain=" + domain);
                }
            } else {
                break;
            }
        }
        // Flushes the cookie store so the values reach the WebView before the next request.
        cookieSyncManager.sync();
    }

    private Map<String, String> generateWebCookies() {
        // Never returns null. A missing provider or a failing provider yields an empty map, which
        // makes setWebCookie write nothing.
        Map<String, String> cookies = null;

        try {
            cookies = KWInternal.getInstance().getWebviewProvider().generateWebCookies();
        } catch (Exception ex) {
        }
        if (cookies == null) {
            cookies = new HashMap<>();
        }
        return cookies;
    }

    private WebViewClient createWebViewClient() {
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                boolean result = false;
                if (TextUtils.isEmpty(url)) {
                    return result;
                }
                if (mWebviewListener != null) {
                    result = mWebviewListener.shouldOverrideUrlLoading(view, url);
                }
                if (!result) {
                    result = kwShouldOverrideUrlLoading(view, url);
                }
                if (!result) {
                    if (isTabFragment() && url.contains("newchoosestore=1")) {
                        // The marker is appended to the raw URL string. The interceptor and every
                        // later step see the changed URL.
                        url += "fromhometab";
                    }
                    // The page currently shown is passed along with the target so the interceptor
                    // can take the source page into account.
                    String weburl = view.getUrl();
                    result = intercept(url, weburl);
                }
                // Opens the URL as a new H5 page through the "kwh5" route when the fragment was
                // opened as a new window, or when the URL carries kwtarget=blank. If routing
                // throws, the result stays false and later steps still run.
                if (!result && isBlank(url)) {
                    //新开页的情况
                    try {
                        EnterH5Model h5Model = new EnterH5Model();
                        h5Model.setUrl(url);
                        KWInternal.getInstance().
                                getRouter().
                                kwOpenRouter(getActivity(), "kwh5", h5Model.toBundle());
                        result = true;
                    } catch (Exception ex) {
                    }
                }
                //非http协议交给其他app处理
                if (!result && !url.startsWith("http")) {
                    try {
                        // Schemes that do not start with "http" go to whatever app can open them.
                        // A missing handler is ignored, but the URL still counts as handled.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception ex) {
                    }
                    result = true;
                }
                //进度条显示
                if (!result) {
                    // Shown only for navigations that stay in this WebView. onProgressChanged
                    // hides it again at 100.
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                if (!result) {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
                //由应用决定是否忽略该地址的证书错误
                boolean proceed = error != null
                        && KWInternal.getInstance() != null
                        && KWInternal.getInstance().getAppProxy() != null
                        && KWInternal.getInstance().getAppProxy().getKidH5Ability() != null
                        && KWInternal.getInstance().
                        getAppProxy().
                        getKidH5Ability().
                        ignoreSslError(error.getUrl());
                if (proceed) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Share availability is worked out from the new URL before the listener hears of
                // the page start.
                enableShareIfNeed(url);
                if (mWebviewListener != null)
                    mWebviewListener.onPageStarted(view, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                // Refresh availability is decided on finish, and the WebView's reported URL is
                // recorded for getCurrentUrl and share fallbacks.
                enableRefreshIfNeed(url);
                mCurrentUrl = view.getUrl();
                if (mWebviewListener != null) {
                    mWebviewListener.onPageFinished(view, url);
                }
                // Runs window.onappload if the page defines one, after the listener has been
                // notified.
                final String jsOnappload = "javascript:if(typeof(window.onappload)!='undefined'){window.onappload()}";
                view.loadUrl(jsOnappload);
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                // The hybrid layer may serve the request from a local response. When it returns
                // null, or is absent, the default WebViewClient handling is used.
                WebResourceResponse response = null;
                if (KWInternal.getInstance() != null && KWInternal.getInstance().getHybrider() != null) {
                    response = KWInternal.getInstance().getHybrider().shouldInterceptRequest(view, url);
                }
                if (response == null) {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }
        };
        return client;
    }

    protected boolean intercept(String url, String weburl) {
        // A missing interceptor, or an exception inside it, counts as not intercepted, so
        // navigation goes on with the later steps.
        boolean result = false;

        try {
            result = KWInternal.getInstance().getInterceptor().intercept(this, url, weburl, null);
        } catch (Exception ex) {
        }
        return result;
    }

    protected boolean isBlank(String url) {
        // Either the fragment-wide new-window flag or a per-URL kwtarget=blank marker makes a
        // navigation open a new page.
        return mNewWindow || url.contains("kwtarget=blank");
    }

    protected boolean showProgressBar() {
        return true;
    }

    protected boolean isTabFragment() {
        return false;
    }

    protected boolean kwShouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return false;
    }

    private DownloadListener createDownloadListener() {
        // Downloads are handed to an ACTION_VIEW intent for the URL, so another app does the
        // download. Failures are ignored.
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        };
    }

    private void onCreateContextMenuExecute() {
        // Reacts only to long presses on images and image links. A missing hit result, or a blob
        // image, shows no menu. The single "save" item wraps the image URL in one ImageWithBarBean
        // and saves it through saveImagesWithQr.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        WebView.HitTestResult hitTestResult = mWebview.getHitTestResult();
        if (hitTestResult != null) {
            String extra = hitTestResult.getExtra();
            if (extra != null && extra.startsWith("blob")) {
                return;
            }

        } else {
            return;
        }
        if (!(hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(null);
        builder.setItems(new String[]{getString(R.string.base_save)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (hitTestResult != null) {
                    String extra = hitTestResult.getExtra();
                    List<ImageWithBarBean> imageWithBarBeanList = new ArrayList<>();
                    imageWithBarBeanList.add(new ImageWithBarBean(extra));
                    saveImagesWithQr(imageWithBarBeanList);
                }
            }
        });
        builder.show();
    }

    private WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The subclass hook runs before the listener.
                onTitleReceived(title);
                if (mWebviewListener != null) {
                    mWebviewListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null && showProgressBar()) {
                    // The bar is hidden at 100 and shown below it, but only when showProgressBar
                    // allows the bar. The empty view is hidden at 100 either way.
                    mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                if (newProgress == 100) {
                    mEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
                // An empty message, or no presenter, falls back to the default dialog. The finish
                // sentinel closes the page. Any other text goes through the presenter to
                // onJsAlert. result.confirm releases the page's blocked alert call.
                if (TextUtils.isEmpty(message) || mPresenter == null) {
                    return super.onJsAlert(view, url, message, result);
                }
                if (TextUtils.equals(message, mJsAction)) {
                    mPresenter.gofinish();
                } else {
                    mPresenter.onJsAlert(message);
                }
                result.confirm();
                return true;
            }

            // 旧版系统的文件选择回调
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // These overloads are not overrides. Each passes its missing arguments as null.
                // Without a listener the callback is not answered here.
                if (mWebviewListener != null) {
                    mWebviewListener.openFileChooser(valueCallback, null, null);
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                if (mWebviewListener != null) {
                    mWebviewListener.openFileChooser(valueCallback, acceptType, null);
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (mWebviewListener != null) {
                    mWebviewListener.openFileChooser(valueCallback, acceptType, capture);
                }
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A listener that returns true takes ownership of filePathCallback. Otherwise the
                // default handling applies.
                boolean process = false;
                if (mWebviewListener != null) {
                    process = mWebviewListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                if (!process) {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return process;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The listener is told about the request, but permission is then granted for this
                // origin anyway, without being remembered (retain is false), whatever the listener
                // does.
                if (mWebviewListener != null) {
                    mWebviewListener.onGeolocationPermissionsShowPrompt(origin, callback);
                }
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        };
    }

    protected void openShare() {
        // Loads three scripts in this order: the page's appShareClick hook; the page's
        // isActivePage answer, reported back as '0' when the function is missing; and the share
        // data. Page fields that do not exist become the text "undefined", which invokeShare turns
        // into null or a fallback. imgUrl is sent as "image" and kwsharescenetype as "linktype".
        // When getAppShareInfo is absent, the page asks for shareDefault instead.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String jsAppShareClick = "javascript:if(typeof(appShareClick)!='undefined'){appShareClick()}";
                getWebview().loadUrl(jsAppShareClick);
                String jsIsActivePage =
                        "javascript:if(typeof(isActivePage)!='undefined'){window.localjs.isActivePage(isActivePage())}else{window.localjs.isActivePage('0')}";
                getWebview().loadUrl(jsIsActivePage);

                String jsGetAppShareInfo = "javascript:"
                        + "if(typeof(getAppShareInfo)!='undefined'){"
                        + "window.localjs.invokeShare('{\"title\":\"'+getAppShareInfo().title+'\",\"desc\":\"'+getAppShareInfo().desc+'\",\"image\":\"'+getAppShareInfo().imgUrl+'\",\"link\":\"'+getAppShareInfo().link+'\",\"promotion\":\"'+getAppShareInfo().promotion+'\",\"linktype\":\"'+getAppShareInfo().kwsharescenetype+'\",\"linkid\":\"'+getAppShareInfo().linkid+'\",\"subtext\":\"'+getAppShareInfo().subtext+'\",\"label\":\"'+getAppShareInfo().label+'\",\"imageByte\":\"'+getAppShareInfo().imageByte+'\",\"imageShare\":\"'+typeof(createshareimage)+'\"}')"
                        + "}else{window.localjs.shareDefault()}";
                getWebview().loadUrl(jsGetAppShareInfo);
            }
        });

    }

    public void openShare(String shareTitle, String shareDesc, String shareUrl, String shareLogo, String promotion, String linktype, String linkid, String imagebyte, String subtext, String label, boolean supportImageShare) {
        // A listener that returns true takes over sharing completely. The panel is also skipped
        // when the title, link and image bytes are all empty.
        boolean blocking = mWebviewListener != null && mWebviewListener.openShare(shareTitle, shareDesc, shareUrl, shareLogo);
        if (blocking || (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareUrl) && TextUtils.isEmpty(imagebyte))) {
            return;
        }
        EnterShareModel shareModel = new EnterShareModel();
        shareModel.setTitle(shareTitle);
        shareModel.setContent(shareDesc);
        shareModel.setLink(shareUrl);
        shareModel.setIcon(shareLogo);
        shareModel.setLinkType(TextUtils.isEmpty(linktype) ? "" : linktype);
        // With no link id, the page's start URL is used as the share id.
        shareModel.setLinkId(TextUtils.isEmpty(linkid) ? getOriginalUrl() : linkid);
        shareModel.setPromotion(promotion);
        shareModel.setShowWechat(mShowWxShare);
        shareModel.setShowQrcode(mIsActivePage);
        shareModel.setH5ImageShare(supportImageShare); //图片分享
        // provideId ties the later ShareResultEvent back to this page.
        shareModel.setEventId(provideId());
        shareModel.setSubtext(subtext);
        shareModel.setLabel(label);
        // Image bytes switch the panel to image-only mode. The Base64 data is written to
        // "share_img.png", and the panel toggles are adjusted. If decoding or writing fails, the
        // share opens as a normal link share.
        if (!TextUtils.isEmpty(imagebyte)) {
            try {
                String file = Utils.copyBytes2Sdcard(getActivity(), Base64.decode(imagebyte, Base64.DEFAULT), "share_img.png");
                shareModel.setOnlyImage(true);
                shareModel.setFilepath(file);
                shareModel.setHideSina(true);//去掉微博
                shareModel.setShowSave(true);//保存
                shareModel.setShowQzone(false);//去掉qq空间
                shareModel.setShowQrcode(false);//隐藏二维码
            } catch (Exception e) {
            }
        }

        try {
            KWInternal.getInstance().
                    getRouter().
                    kwOpenRouter(getActivity(), "kwsharing", shareModel.toBundle());
        } catch (Exception ex) {
        }
    }

    public void sendMessage() {
        // Asks the page for instant-message data. getImInfo fields are sent as title, content,
        // icon and link. Without that function, a JSON is built here from the listener's share
        // title and the current URL, and both paths end in invokeSendMessage.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String jsGetImInfo = "javascript:"
                        + "if(typeof(getImInfo)!='undefined'){"
                        + "window.localjs.invokeSendMessage('{\"title\":\"'+getImInfo().title+'\",\"content\":\"'+getImInfo().desc+'\",\"icon\":\"'+getImInfo().imgUrl+'\",\"link\":\"'+getImInfo().link+'\"}')}" +
                        "else{window.localjs.invokeSendMessage('{\"title\":\"" + (mWebviewListener == null ? "" : mWebviewListener.getShareTitle(getCurrentUrl())) + "\",\"link\":\"" + getCurrentUrl() + "\"}')}";

                getWebview().loadUrl(jsGetImInfo);
            }
        });
    }

    public void onEventMainThread(LoginEvent event) {
        // Reloads only when the login was started by this page, matched by provideId, so other
        // open pages stay as they are.
        if (event.getEventid() == provideId()) {
            onReload();
        }
    }

    protected void onReload() {
        // Cookies are rewritten before reloading so the new login state is sent. When the WebView
        // has no original URL, meaning nothing has loaded, it loads the start URL with cleared
        // history; otherwise it reloads.
        mProgressBar.setVisibility(View.VISIBLE);
        setWebCookie();
        String url = mWebview.getOriginalUrl();
        if (TextUtils.isEmpty(url)) {
            mWebview.clearHistory();
            mWebview.loadUrl(mUrl);
        } else {
            mWebview.reload();
        }
    }

    public void onEventMainThread(final ShareResultEvent event) {
        // The listener hears only of success. The page gets appShareSuccess or appShareFail,
        // whichever it defines.
        if (event.getEventid() == provideId()) {
            final boolean shareSuccess = event.success;
            if (shareSuccess && mWebviewListener != null) {
                mWebviewListener.onShareSuccess();
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (getWebview() != null) {
                        if (shareSuccess) {
                            String jsShareSuccess = "javascript:if(typeof(appShareSuccess)!='undefined'){appShareSuccess()}";
                            getWebview().loadUrl(jsShareSuccess);
                        } else {
                            String jsShareFail = "javascript:if(typeof(appShareFail)!='undefined'){appShareFail()}";
                            getWebview().loadUrl(jsShareFail);
                        }
                    }
                }
            });
        }
    }

    public void onEventMainThread(final QRCodeEvent event) {
        if (event.getEventid() == provideId()) {
            // The content is escaped before it is placed inside a single-quoted JS string.
            // Otherwise a quote or a newline in scanned text would break the script.
            final String content = escapeJs(event.getContent());
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (getWebview() != null) {
                        String jsonQrcodeReceived = "javascript:if(typeof(onQrcodeReceived)!='undefined'){onQrcodeReceived('" + content + "')}";
                        getWebview().loadUrl(jsonQrcodeReceived);
                    }
                }
            });
        }
    }

    // 转义后可安全放入js单引号字符串
    private static String escapeJs(String value) {
        // Backslashes are escaped first, so the backslashes added for quotes and newlines are not
        // doubled. For example, a'b\c becomes a\'b\\c. A null input returns null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void onEventMainThread(CalendarResultEvent event) {
        // Shows a toast on success. Unlike the handlers above, it does not compare event ids, and
        // a failure shows nothing.
        if (event.success) {
            Utils.kwMakeToast(getContext(), getString(R.string.add_success));
        }
    }

    @Override
    public void onLoadComplete(WebView v) {
        // Called when the page reports that loading is complete. Images blocked in onViewCreated
        // are released now, and old API levels turn automatic image loading on.
        WebSettings webSettings = mWebview.getSettings();
        //当加载好了之后
        webSettings.setBlockNetworkImage(false); //当加载好了之后图片才变成可加载
        if (!webSettings.getLoadsImagesAutomatically()) {
            webSettings.setLoadsImagesAutomatically(true);
        }
        if (mWebviewListener != null) {
            mWebviewListener.onLoadComplete(v);
        }
    }

    @Override
    public void onRefresh() {
        // Cookies are rewritten, then the page reloads. The spinner is stopped at once instead of
        // waiting for the page to finish.
        if (mWebview != null) {
            setWebCookie();
            mWebview.reload();
        }
        mRefreshLayout.setRefreshing(false);
    }

    public void onBackPressed() {
        // Posted so the back script runs on the handler's thread. onDestroy removes this runnable.
        mHandler.post(mBackRunnable);
    }

    private Runnable mBackRunnable = new Runnable() {
        @Override
        public void run() {
            // Decides in the page: without window.localjs it alerts the sentinel, which finishes
            // through onJsAlert; canGoback set to false calls gofinish; a page goback handles back
            // itself; otherwise goBackDefault goes back in history or finishes the activity.
            String loadUrl1 = "javascript:"
                    + "if(typeof(window.localjs)=='undefined')"
                    + "{"
                    + "alert('" + mJsAction + "')"
                    + "}"
                    + "else if(typeof(canGoback)!='undefined'&&window.canGoback==false)"
                    + "{"
                    + "window.localjs.gofinish()"
                    + "}"
                    + "else if(typeof(goback)!='undefined')"
                    + "{"
                    + "window.goback()"
                    + "}"
                    + "else"
                    + "{"
                    + "window.localjs.goBackDefault()"
                    + "}";
            mWebview.loadUrl(loadUrl1);
        }
    };

    protected void commitGps(final String content) {
        // Passes content to the page's onGPSComplete as a single-quoted string. Nothing runs if
        // the WebView is gone or the page lacks the function.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getWebview() != null) {
                    String jsonGetGPS = "javascript:if(typeof(onGPSComplete)!='undefined'){onGPSComplete('" + content + "')}";
                    getWebview().loadUrl(jsonGetGPS);
                }
            }
        });
    }

    /**
     * Hook for subclasses. It is called with each title before the listener hears of it.
     */
    protected void onTitleReceived(String title) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Gives the view focus on touch down and touch up when it lacks focus. Returning false
        // leaves the event to the WebView's own handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
        }
        return false;
    }

    @Override
    public void invokeMethod(final String args) {
        // The raw argument string from the page is handled later on the handler's thread by
        // HZWJsHandler, with this fragment and its activity.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    HZWJsHandler.handleJs(KidH5Fragment.this, getActivity(), args);
                }
            });
        }
    }

    @Override
    public void goBack() {
        // Asks the page's own window.goback to handle back.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebview != null) {
                        mWebview.loadUrl("javascript:window.goback()");
                    }
                }
            });
        }
    }

    @Override
    public void goBackDefault() {
        // Goes back in the WebView history when possible. Otherwise it finishes the hosting
        // activity, if one is still attached.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebview != null && mWebview.canGoBack()) {
                        mWebview.goBack();
                    } else {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void gofinish() {
        // Finishes the whole hosting activity, not just this fragment.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public void disableRefresh() {
        // Sets the script-control flag, so later page loads no longer change the refresh state in
        // enableRefreshIfNeed.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mControlRefreshFromJs = true;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

    }

    @Override
    public void enableRefresh() {
        // Also sets the script-control flag, so the enabled state set here survives later page
        // finishes.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mControlRefreshFromJs = true;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(true);
                    }
                }
            });
        }
    }

    @Override
    public void invokeAppShare() {
        // Re-posts openShare, which posts again itself, so the share scripts run two handler turns
        // later.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    openShare();
                }
            });
        }
    }

    @Override
    public void invokeAppShare(Object instance) {
        invokeAppShare();
    }

    @Override
    public void share(final String title, final String desc, final String image, final String link, final String promotion, final String linktype, final String linkid, final String subtext, final String label, final boolean supportImageShare) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    openShare(title, desc, link, image, promotion, linktype, linkid, null, subtext, label, supportImageShare);
                }
            });
        }
    }

    @Override
    public void shareImage(final String title, final String desc, final String image, final String link, final String promotion, final String linktype, final String linkid, final String imageByte) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    openShare(title, desc, link, image, promotion, linktype, linkid, imageByte, null, null, false);
                }
            });
        }
    }

    @Override
    public void onJsAlert(final String msg) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton(R.string.base_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).create().show();
                }
            });
        }
    }

    @Override
    public void isActivePage(boolean value) {
        mIsActivePage = value;
    }

    @Override
    public void subscribekill(String time, String skuid, String kind) {
        if (mWebviewListener != null) {
            mWebviewListener.subscribekill(time, skuid, kind);
        }
    }

    @Override
    public void unsubscribekill(String time, String skuid, String kind) {
        if (mWebviewListener != null) {
            mWebviewListener.unsubscribekill(time, skuid, kind);
        }
    }

    @Override
    public String getscribekillArrayStr(String time) {
        return mWebviewListener != null ? mWebviewListener.getscribekillArrayStr(time) : null;
    }

    @Override
    public int getCheckInState() {
        return mWebviewListener != null ? mWebviewListener.getCheckInState() : 0;
    }

    @Override
    public void setCheckInState(int CheckInState) {
        if (mWebviewListener != null) {
            mWebviewListener.setCheckInState(CheckInState);
        }
    }

    @Override
    public void scanCartNumChanged(final int num) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        onCartNumChanged(num);
                    }
                }
            });
        }
    }

    @Override
    public void enableScroll(final int enable) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        enableSroll(enable);
                    }
                }
            });
        }
    }

    @Override
    public void saveImagesWithQr(List<ImageWithBarBean> imageWithBarBeanList) {
        if (mWebviewListener != null) {
            mWebviewListener.saveImagesWithQr(imageWithBarBeanList);
        } else if (KWInternal.getInstance() != null
                && KWInternal.getInstance().getAppProxy() != null
                && KWInternal.getInstance().getAppProxy().getKidH5Ability() != null) {
            KWInternal.getInstance().getAppProxy().getKidH5Ability().saveImagesWithQr(imageWithBarBeanList);
        }
    }

    @Override
    public void saveImageWithBase64(String base64ImageStr) {
        if (mWebviewListener != null) {
            mWebviewListener.saveImageWithBase64(base64ImageStr);
        }
    }

    @Override
    public void copyText(String copyTextStr) {
        copyText(copyTextStr, null, null);
    }

    public void copyText(String copyTextStr, String success, String fail) {
        // A listener takes over entirely. Otherwise the text goes on the system clipboard and the
        // page's success text, or a default, is shown. Any throwable, for example from a detached
        // activity, shows the fail text or its default instead.
        if (mWebviewListener != null) {
            mWebviewListener.copyText(copyTextStr, success, fail);
        } else {
            // app端复制文本到剪贴板
            try {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(copyTextStr, copyTextStr));
                Utils.kwMakeToast(getActivity(), TextUtils.isEmpty(success) ? getString(R.string.text_copy_success) : success);
            } catch (Throwable e) {
                Utils.kwMakeToast(getActivity(), TextUtils.isEmpty(fail) ? getString(R.string.text_copy_fail) : fail);
            }
        }
    }

    @Override
    public void kwDiskConfigRemote(String kwDiskConfig) {
        if (mWebviewListener != null) {
            mWebviewListener.kwDiskConfigRemote(kwDiskConfig);
        }
    }

    @Override
    public String kwDiskConfigLocal() {
        return mWebviewListener != null ? mWebviewListener.kwDiskConfigLocal() : null;
    }

    @Override
    public void getgps() {
        if (mWebviewListener != null) {
            mWebviewListener.getgps();
        }
    }

    @Override
    public String getPushStatus() {
        // 获取应用消息通知是否开启
        return NotificationsUtils.isNotificationEnabled(getContext()) ? "1" : "0";
    }

    @Override
    public void sendMessage(String params) {
        if (mWebviewListener != null) {
            mWebviewListener.onMessageReceived(params);
        }
    }

    @Override
    public void gotoAppSet() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                /*跳转到app设置界面*/
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void shareImageReceived(String imageBase64) {

    }

    @Override
    public void openRouter(Context context, Bundle args) {

    }

    @Override
    public void openInterrupter(Object currentInstance, Bundle args) {

    }

    @Override
    public void controlFunction(Object current, Bundle args) {
        if (args != null) {
            // 刷新和分享入口改由js控制
            mControlRefreshFromJs = true;
            mControlShareFromJs = true;
            boolean canRefresh = TextUtils.equals(args.getString("canRefresh"), "1");
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnabled(canRefresh);
            }
            boolean canShare = TextUtils.equals(args.getString("canShare"), "1");
            if (mWebviewListener != null) {
                // The URL is passed as empty because the decision here comes from script, not from
                // a URL.
                mWebviewListener.enableShare("", canShare);
            }
        }
    }

    @Override
    public void controlRightAction(Object currentInstance, Bundle args) {
        // Needs both args and a listener. The bundle is passed on whole.
        if (args != null && mWebviewListener != null) {
            mWebviewListener.controlRightAction(args);
        }
    }

    /** The knowledge page's call (target "self"): shows the knowledge under "id". */
    public void lookKnowledge(Object currentInstance, Bundle args) {
        if (args != null && mWebviewListener != null) {
            mWebviewListener.lookKnowledge(args.getString("id"));
        }
    }

    /**
     * Does nothing without a listener.
     */
    public void openKnowledgeBox(Object currentInstance) {
        if (mWebviewListener != null) {
            mWebviewListener.openKnowledgeBox();
        }
    }

    @Override
    public void controlCopyText(Object currentInstance, Bundle args) {
        if (args != null) {
            copyText(args.getString("content"), args.getString("success"), args.getString("fail"));
        }
    }

    @Override
    public void controlCalendar(Context context, Bundle args) {

    }

    @Override
    public void kwInsertTrackRecord(Context context, Bundle args) {

    }

    @Override
    public void closeSelf(Object currentInstance) {
        if (currentInstance != null) {
            gofinish();
        }
    }

    @Override
    public void kwLocalNotification(Object currentInstance, Bundle args) {
        // The bundle is parsed on an io thread, and the result is scheduled on the main thread,
        // bound to the fragment lifecycle. alarmInterval is parsed only when repeat is "1", and
        // replace is true only for "1". A missing or non-numeric alarmTime makes Long.parseLong
        // throw, the error consumer swallows it, and nothing is scheduled.
        Observable.just(args).map(new Function<Bundle, LocalMsg>() {
            @Override
            public LocalMsg apply(Bundle bundle) throws Exception {
                String content = bundle.getString("pushContent");
                String jumpType = bundle.getString("jumpType");
                String jumpUrl = bundle.getString("jumpUrl");
                String alarmTime = bundle.getString("alarmTime");
                String alarmInterval = bundle.getString("alarmInterval");
                String repeat = bundle.getString("repeat");
                String type = bundle.getString("type");
                String replace = bundle.getString("replace");
                LocalMsg localMsg = new LocalMsg();
                localMsg.setPushContent(content);
                if (TextUtils.equals("1", repeat)) {
                    localMsg.setAlarmInterval(Long.parseLong(alarmInterval));
                }
                localMsg.setAlarmTime(Long.parseLong(alarmTime));
                localMsg.setType(type);
                localMsg.setJumpType(jumpType);
                localMsg.setJumpUrl(jumpUrl);
                localMsg.setReplace(TextUtils.equals("1", replace));
                return localMsg;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<LocalMsg>() {
                    @Override
                    public void accept(LocalMsg localMsg) throws Exception {
                        MsgHandler.newLocalMsgWarn(getActivity()).schedule(localMsg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void kwCallPhone(Object currentInstance, Bundle args) {
        if (args != null) {
            String phone = args.getString("phone");
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    @Override
    public void kwSaveImageWithBase64(Object currentInstance, final Bundle args) {
        if (args != null) {
            Observable.just(args).map(new Function<Bundle, String>() {
                @Override
                public String apply(Bundle bundle) throws Exception {
                    return bundle.getString("bytes");
                }
            }).map(new Function<String, Bitmap>() {
                @Override
                public Bitmap apply(String s) throws Exception {
                    byte[] bytes = Base64.decode(s, Base64.DEFAULT);
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }).map(new Function<Bitmap, Boolean>() {
                @Override
                public Boolean apply(Bitmap bitmap) throws Exception {
                    return Utils.saveBitmapToSD(getActivity(), bitmap);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean saved) throws Exception {
                            String success = args.getString("success");
                            String fail = args.getString("fail");
                            String message;
                            if (saved) {
                                message = TextUtils.isEmpty(success) ? getString(R.string.base_save_success) : success;
                            } else {
                                message = TextUtils.isEmpty(fail) ? getString(R.string.base_save_fail) : fail;
                            }
                            Utils.kwMakeToast(getActivity(), message);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    @Override
    public void kwControlLeftButton(Object currentInstance, Bundle args) {
        if (args != null && mWebviewListener != null) {
            mWebviewListener.controlLeftAction(args);
        }
    }

    @Override
    public void kwRefreshStoreCookie(Object currentInstance, Bundle args) {

    }

    /**
     * Its methods are called by page script on a WebView thread, not the UI thread, which is why
     * the fragment methods they reach post UI work to mHandler. Most forward to mPresenter, which
     * is null after onDestroy.
     */
    final class LocalJavaScriptInterface {
        /**
         * 把java对象映射成JS对象，android版本 大于17，需要加上注释JavascriptInterface，
         * targetSdkVersion=17时，JS调用android函数必须要声明@JavascriptInterface
         */
        @JavascriptInterface
        public void invokeNativeMethod(String args) {
            // Forwards the raw string to invokeMethod, which posts it for HZWJsHandler.
            invokeMethod(args);
        }

        @JavascriptInterface
        public String kwQueryValueByKey(String key) {
            // Lets the page read app values by key. It returns null without a listener.
            return mWebviewListener == null ? null : mWebviewListener.kwQueryValueByKey(key);
        }

        @JavascriptInterface
        public void kwSetKeyAndValue(String key, String value) {
            if (mWebviewListener != null) {
                mWebviewListener.kwSetKeyAndValue(key, value);
            }
        }

        public void invokeNativeSyncMethod(String args) {

        }

        @JavascriptInterface
        public void goBack() {
            // Reached from the back script's window.goback branch through the presenter.
            if (mPresenter != null) {
                mPresenter.goBack();
            }
        }

        @JavascriptInterface
        public void goBackDefault() {
            // Reached when the page defines neither canGoback nor goback.
            if (mPresenter != null) {
                mPresenter.goBackDefault();
            }
        }

        @JavascriptInterface
        public void gofinish() {
            if (mPresenter != null) {
                mPresenter.gofinish();
            }
        }

        @JavascriptInterface
        public void disableRefresh() {
            if (mPresenter != null) {
                mPresenter.disableRefresh();
            }
        }

        @JavascriptInterface
        public void enableRefresh() {
            if (mPresenter != null) {
                mPresenter.enableRefresh();
            }
        }

        @JavascriptInterface
        public void invokeAppShare() {
            if (mPresenter != null) {
                mPresenter.invokeAppShare();
            }
        }

        @JavascriptInterface
        public void invokeShare(String json) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                // 图片的 base 串
                String imageByte = jsonObject.getString("imageByte");
                if (TextUtils.equals("undefined", imageByte)) {
                    imageByte = null;
                }

                String title = jsonObject.getString("title");
                if (TextUtils.equals("undefined", title) || TextUtils.isEmpty(title)) {
                    title = mWebviewListener == null ? null : mWebviewListener.getShareTitle(getCurrentUrl());
                }

                String desc = jsonObject.getString("desc");
                if (TextUtils.equals("undefined", desc)) {
                    desc = null;
                }

                String image = jsonObject.getString("image");
                if (TextUtils.equals("undefined", image)) {
                    image = null;
                }

                String link = jsonObject.getString("link");
                if (TextUtils.equals("undefined", link)) {
                    link = getCurrentUrl();
                }

                String promotion = jsonObject.getString("promotion");
                if (TextUtils.equals("undefined", promotion)) {
                    promotion = null;
                }

                String subtext = jsonObject.getString("subtext");
                if (TextUtils.equals("undefined", subtext)) {
                    subtext = null;
                }
                String label = jsonObject.getString("label");
                if (TextUtils.equals("undefined", label)) {
                    label = null;
                }
                String linktype = jsonObject.getString("linktype");
                if (TextUtils.equals("undefined", linktype)) {
                    linktype = null;
                }
                String linkid = jsonObject.getString("linkid");
                if (TextUtils.equals("undefined", linkid)) {
                    linkid = null;
                }

                // The value is typeof(createshareimage) from openShare's script, so any result
                // other than "undefined", such as "function", enables image sharing.
                boolean supportImageShare = TextUtils.equals(jsonObject.getString("imageShare"), "undefined") ? false : true;

                if (mPresenter != null) {
                    if (!TextUtils.isEmpty(imageByte)) {
                        mPresenter.shareImage(title, desc, image, link, promotion, linktype, linkid, imageByte);
                    } else {
                        mPresenter.share(title, desc, image, link, promotion, linktype, linkid, subtext, label, supportImageShare);
                    }
                }
            } catch (Exception e) {
                shareDefault();
            }
        }

        @JavascriptInterface
        public void invokeSendMessage(String json) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);

                String title = jsonObject.getString("title");
                if (TextUtils.isEmpty(title) || TextUtils.equals("undefined", title)) {
                    title = mWebviewListener == null ? null : mWebviewListener.getShareTitle(getCurrentUrl());
                    jsonObject.put("title", title);
                }

                String desc = jsonObject.getString("desc");
                if (TextUtils.equals("undefined", desc)) {
                    jsonObject.remove("desc");
                }

                String image = jsonObject.getString("image");
                if (TextUtils.equals("undefined", image)) {
                    jsonObject.remove("image");
                }

                String link = jsonObject.getString("link");
                if (TextUtils.isEmpty(title) || TextUtils.equals("undefined", link)) {
                    link = getCurrentUrl();
                    jsonObject.put("link", link);
                }

                if (mPresenter != null) {
                    mPresenter.onMessageReceived(jsonObject.toString());
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void share(String title, String desc, String image, String link, String promotion) {
            if (TextUtils.isEmpty(link)) {
                link = getCurrentUrl();
            }
            if (TextUtils.isEmpty(title) && mWebviewListener != null) {
                title = mWebviewListener.getShareTitle(getCurrentUrl());
            }
            if (TextUtils.equals(promotion, "undefined")) {
                promotion = null;
            }

            if (mPresenter != null) {
                mPresenter.share(title, desc, image, link, promotion, null, null, null, null, false);
            }
        }

        @JavascriptInterface
        public void shareDefault() {
            if (mPresenter != null && mWebviewListener != null) {
                String link = getCurrentUrl();
                String title = mWebviewListener.getShareTitle(link);
                mPresenter.share(title, null, null, link, null, null, null, null, null, false);
            }
        }

        @JavascriptInterface
        public void isActivePage(String value) {
            if (mPresenter != null) {
                mPresenter.isActivePage(TextUtils.equals(value, "1"));
            }
        }

        @JavascriptInterface
        public void subscribekill(String time, String skuid, String kind) {
            if (mPresenter != null) {
                mPresenter.subscribekill(time, skuid, kind);
            }
        }

        @JavascriptInterface
        public void unsubscribekill(String time, String skuid, String kind) {
            if (mPresenter != null) {
                mPresenter.unsubscribekill(time, skuid, kind);
            }
        }

        @JavascriptInterface
        public String getscribekillArrayStr(String time) {
            // Returns "" here when the presenter is gone, while the fragment method returns null
            // without a listener.
            return mPresenter != null ? mPresenter.getscribekillArrayStr(time) : "";
        }

        @JavascriptInterface
        public int getCheckInState() {
            // Returns 0 when the presenter is gone.
            return mPresenter != null ? mPresenter.getCheckInState() : 0;
        }

        @JavascriptInterface
        public void setCheckInState(int CheckInState) {
            if (mPresenter != null) {
                mPresenter.setCheckInState(CheckInState);
            }
        }

        @JavascriptInterface
        public void scanCartNumChanged(int num) {
            if (mPresenter != null) {
                mPresenter.scanCartNumChanged(num);
            }
        }

        @JavascriptInterface
        public void saveImagesWithQr(String imageWithQrJson) {
            if (mPresenter != null) {
                try {
                    List<ImageWithBarBean> imageWithQrBeans = JSON.parseArray(imageWithQrJson, ImageWithBarBean.class);
                    mPresenter.saveImagesWithQr(imageWithQrBeans);
                } catch (Throwable e) {
                }
            }
        }

        @JavascriptInterface
        public void saveImageWithBase64(String base64ImageStr) {
            if (mPresenter != null) {
                mPresenter.saveImageWithBase64(base64ImageStr);
            }
        }

        @JavascriptInterface
        public void copyText(String copyTextStr) {
            if (mPresenter != null) {
                mPresenter.copyText(copyTextStr);
            }
        }

        @JavascriptInterface
        public void gotoAppSet() {
            if (mPresenter != null) {
                mPresenter.gotoAppSet();
            }
        }

        @JavascriptInterface
        public void shareimagecreated(String imageBase64) {
            if (mPresenter != null) {
                // The fragment's handler for this is empty, so the image goes no further there.
                mPresenter.shareImageReceived(imageBase64);
            }
        }

        @JavascriptInterface
        public void kwDiskConfigRemote(String kwDiskConfig) {
            if (mPresenter != null) {
                mPresenter.kwDiskConfigRemote(kwDiskConfig);
            }
        }

        @JavascriptInterface
        public String kwDiskConfigLocal() {
            return mPresenter != null ? mPresenter.kwDiskConfigLocal() : null;
        }

        @JavascriptInterface
        public void invokeAppProvince(String province, String city) {
            if (mWebviewListener != null) {
                mWebviewListener.chooseCity(province, city);
            }
        }

        /**
         * 获取gps坐标，通知应用
         */
        @JavascriptInterface
        public void getgps() {
            // The coordinates reach the page later through commitGps and onGPSComplete.
            if (mPresenter != null) {
                mPresenter.getGps();
            }
        }

        @JavascriptInterface
        public String getPushStatus() {
            // 获取应用消息通知是否开启，H5判断
            return mPresenter != null ? mPresenter.getPushStatus() : null;
        }

        @JavascriptInterface
        public void enableSroll(int enable) {
            if (mPresenter != null) {
                mPresenter.enableScroll(enable);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mBackRunnable);
            mBackRunnable = null;
            mHandler = null;
        }

        if (mWebview != null) {
            mWebview.removeJavascriptInterface(mLocalJs);
            ViewParent parent = mWebview.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebview);
            }
            mWebview.setWebChromeClient(null);
            mWebview.setWebViewClient(null);
            // Replaces the current page with an empty document before destroy, so its scripts stop
            // running.
            mWebview.loadDataWithBaseURL("about:blank", "<html></html>", "text/html", "UTF-8", null);
            mWebview.stopLoading();
            mWebview.destroy();
            mWebview = null;
        }
        mPresenter.detach();
        mPresenter = null;
        Events.unregister(this);
        super.onDestroy();
    }

    /**
     * Hook for subclasses, called on the handler's thread while the fragment is added.
     */
    protected void onCartNumChanged(int num) {
    }

    protected void enableSroll(int enable) {
    }

    /**
     * A boolean result of true means "handled" in loadUrl, shouldOverrideUrlLoading,
     * onShowFileChooser and openShare, and the fragment then skips its own default. The other
     * booleans are switches.
     */
    public interface OnWebviewListener {
        void onFragmentCreated();

        /**
         * Read once in onViewCreated to decide whether long-press image saving is on.
         */
        boolean enableLongLisenter();

        /**
         * True stops the reflective WebView onResume and onPause calls.
         */
        boolean blockInvokeWebviewMethod();

        /**
         * True skips scheme conversion in formatUrl, but domain conversion still runs.
         */
        boolean ignoreHttps();

        /**
         * True means the listener loaded the URL itself. The load still counts as done.
         */
        boolean loadUrl(android.webkit.WebView webview, String url);

        /**
         * Consulted on every page finish unless script controls refresh.
         */
        boolean enableRefresh(String url);

        /**
         * Called with the page URL from onPageStarted, or with an empty URL from controlFunction.
         */
        void enableShare(String url, boolean enable);

        /**
         * Asked first, before the subclass hook and the interceptor.
         */
        boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url);

        void onPageStarted(android.webkit.WebView webview, String url);

        void onPageFinished(android.webkit.WebView webview, String url);

        void onLoadComplete(android.webkit.WebView webview);

        void onReceivedTitle(android.webkit.WebView webview, String title);

        void onShareSuccess();

        void chooseCity(String province, String city);

        void getgps();

        /**
         * 替换默认分享
         *
         * @return boolean true时启用分享替换。返回false时如何分享信息不全展示webview默认分享面板;返回true时如何分享信息不全不展示分享面板
         */
        boolean openShare(String title, String desc, String url, String imgUrl);

        /** A value the page asks the app for by key (JS kwQueryValueByKey). */
        String kwQueryValueByKey(String key);

        /** A value the page hands the app by key (JS kwSetKeyAndValue). */
        void kwSetKeyAndValue(String key, String value);

        boolean enableShareModify(String currentUrl, boolean enable);

        boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        /**
         * h5发送给app的消息
         */
        void onMessageReceived(String json);

        // h5设置分享标题,这个方法是为了替换默认的分享标题
        String getShareTitle(String url);

        // h5上面点击秒杀，app提交给服务端
        void subscribekill(String time, String skuid, String kind);

        // h5上面取消秒杀，app提交给服务端
        void unsubscribekill(String time, String skuid, String kind);

        // h5获取秒杀订阅信息
        String getscribekillArrayStr(String time);

        /***
         * 获取h5签到的状态
         */
        int getCheckInState();

        /**
         * h5设置签到状态
         */
        void setCheckInState(int CheckInState);

        /**
         * 保存 多张图片+二维码 图片到相册
         */
        void saveImagesWithQr(List<ImageWithBarBean> imageWithBarBeanList);

        /**
         * 保存图片 到相册
         */
        void saveImageWithBase64(String base64ImageStr);

        /**
         * When implemented, the fragment does no clipboard work and shows no toast of its own.
         */
        void copyText(String copyTextStr, String success, String fail);

        /**
         * Receives configuration text pushed from the page.
         */
        void kwDiskConfigRemote(String spirit);

        String kwDiskConfigLocal();

        void shareImageReceived(String imageBase64);

        /**
         * Used by the non-override openFileChooser overloads, with null for arguments they lack.
         */
        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);

        /**
         * Only notified. The fragment grants the permission after this call regardless.
         */
        void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

        /**
         * Receives the bundle from the page's left-button control call unchanged.
         */
        void controlLeftAction(Bundle bundle);

        void controlRightAction(Bundle bundle);

        /**
         * Receives only the "id" value from the page's bundle.
         */
        void lookKnowledge(String id);

        void openKnowledgeBox();
    }

}
