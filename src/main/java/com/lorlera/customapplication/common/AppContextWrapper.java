/*
 * Sets up the app's process-wide services when the application starts. onCreate runs crash
 * reporting, device and cache setup, then initInternal, which builds the network client, router,
 * tracking, account, web view and toast services and installs them together in KWInternal. After
 * that come initParts, image loading, the IM service, chat configuration and the activity
 * lifecycle watcher. Order matters: DeviceUtil must be initialised before the builders that read
 * its device id, channel and version, and KWInternal must hold its track client before the
 * app-start event is sent. Login data is read from SharePreferenceUtil inside the callbacks on
 * every call, so they follow the current user without being rebuilt.
 */
package com.lorlera.customapplication.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.Toast;

import android.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.KWRkApplicationWrapper;
import com.lorlera.customapplication.flutter.FlutterUtil;
import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.lifecycle.KWTreasureActivityLifecycle;
import com.quarinex.kidimplugin.groupchat.broadcast.KWIMGroupManager;
import com.lorlera.customapplication.modle.coupon.activity.CouponSelectActivity;
import com.lorlera.customapplication.modle.im.cons.ImConfig;
import com.lorlera.customapplication.modle.im.ImKfParamCallback;
import com.lorlera.customapplication.modle.im.ImMonitorCallback;
import com.lorlera.customapplication.modle.im.s.service.KidImService;
import com.lorlera.customapplication.push.PushHandler;
import com.lorlera.customapplication.modle.unionpop.UnionPopActivityLifecycle;
import com.lorlera.customapplication.parenting.KWParentingReminderLifecycle;
import com.lorlera.customapplication.share.KWShareKeyProvider;
import com.lorlera.customapplication.util.VersionUtil;
import com.quarinex.audio.KWAudioApi;
import com.quarinex.ccs.KWCCSManager;
import com.quarinex.component.internal.IKWDataProvider;
import com.quarinex.component.remindmsg.MsgHandler;
import com.quarinex.component.remindmsg.NotificationJumpActivity;
import com.quarinex.flow.KwTrackModule;
import com.quarinex.hhc.updater.NetWorkStateReceiver;
import com.quarinex.kidim.ai.KWModuleAI;
import com.quarinex.kidim.base.api.KWModuleIM;
import com.quarinex.kwmoduleshare.KwSharer;
import com.quarinex.template.KWTemplate;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.router.intercept.RkhyIntercepter;
import com.lorlera.customapplication.router.intercept.RouterInterceptor;
import com.lorlera.customapplication.router.register.AppRouterRegister;
import com.lorlera.customapplication.ui.customlisttogether.util.RkGuideListViewModel;
import com.lorlera.customapplication.ui.openmness.OpenTabH5Fragment;
import com.lorlera.customapplication.upload.RkUploadManager;
import com.lorlera.customapplication.util.BitmapUtil;
import com.lorlera.customapplication.util.CookieUtil;
import com.lorlera.customapplication.util.DeviceUtil;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.lorlera.customapplication.util.MixBitMapSaveUtil;
import com.lorlera.customapplication.util.PreferencesUtil;
import com.lorlera.customapplication.util.WidgetUtil;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.album.AlbumMediaOptions;
import com.quarinex.component.function.hybrid.IKWHybrider;
import com.quarinex.component.function.kibana.IKWKibanaer;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.statistic.ReportPoint;
import com.quarinex.component.function.toast.IKWToast;
import com.quarinex.component.function.toast.KWToast;
import com.quarinex.component.h5.IWebviewBaseProvider;
import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.model.RkProductShareModel;
import com.quarinex.component.share.RKSimpleShareModel;
import com.quarinex.component.h5.IWebviewProvider;
import com.quarinex.component.h5.KWWebviewProvider;
import com.quarinex.component.interceptor.IUrlConverter;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.interceptor.UrlInterceptor;
import com.quarinex.component.internal.AppThirdAccount;
import com.quarinex.component.internal.AuthAccount;
import com.quarinex.component.internal.IAppProxy;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.IKidH5Ability;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.ImageWithBarBean;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationManager;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.framework.net.KidApiClient;
import com.quarinex.hhc.KWHybrider;
import com.quarinex.kibana.KWKibanaer;
import com.quarinex.kidim.base.bridge.kidlib.KWIMFileUpDown;
import com.quarinex.kidim.chat.ChatConfiguration;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.ChatImageLoadListener;
import com.quarinex.kidim.external.ChatListener;
import com.quarinex.kidim.external.ChatParamCallback;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.external.KWIMAppSpecial;
import com.quarinex.kidim.external.KWIMMonitorCallback;
import com.quarinex.kidim.external.KWKFParamCallback;
import com.quarinex.kidim.model.ConsultantInfo;
import com.quarinex.kidpush.internal.KPusher;
import com.quarinex.kidpush.internal.KidPushInternal;
import com.quarinex.kidpush.ipush.KIPusher;
import com.quarinex.statistics.client.TrackClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class AppContextWrapper extends KWRkApplicationWrapper {


    /**
     * Set through setAtalasNeedRestart and read only in onActivityStopped. There, true makes the
     * process kill itself once the last started activity stops, so setting it has no visible
     * effect while any activity is still on screen.
     */
    public boolean AtalasNeedRestart = false;

    /**
     * Assigned only inside getAppContextWrapper, on its first call.
     */
    private static AppContextWrapper appContextWrapper;
    /**
     * 全局震动器
     */
    public Vibrator mVibrator;

    /**
     * Boxed Long starting at 0. It is kept only behind the getter and setter below, so a caller
     * may store null and getLastLogintime returns it unchanged.
     */
    public Long lastLogintime = 0l;

    public Long getLastLogintime() {
        return lastLogintime;
    }

    public void setLastLogintime(Long lastLogintime) {
        this.lastLogintime = lastLogintime;
    }

    /**
     * Number of activities between onStart and onStop. It is changed only by the lifecycle
     * callbacks in registerAppMessageBroadcast, which Android runs on the main thread.
     */
    private int mActivityCount = 0;

    /**
     * Page-id table filled by ReportConfig.initPageIdMap during onCreate. getPageMap returns this
     * same map object, so a change made by one caller is seen by every other reader.
     */
    private Map<String,ReportPoint> pageMap=new HashMap<>();

    /**
     * Lazy singleton. The first call builds and stores an instance, and each later call returns
     * that same object. Because the whole method holds the class lock, two threads racing on the
     * first call still end up with one instance.
     */
    public static synchronized AppContextWrapper getAppContextWrapper() {
        if (appContextWrapper != null) {
            return appContextWrapper;
        }
        appContextWrapper = new AppContextWrapper();
        return appContextWrapper;
    }

    public Application getmAppContext() {
        return mApplication;
    }

    public void setAtalasNeedRestart(boolean atalasNeedRestart) {
        this.AtalasNeedRestart = atalasNeedRestart;
    }

    public Map<String, ReportPoint> getPageMap() {
        return pageMap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /** crash捕获 **/
        CrashReport.initCrashReport(mApplication, getAppContextWrapper().isDebug() ? "YOUR_BUGLY_DEBUG_APP_ID" : "YOUR_BUGLY_RELEASE_APP_ID", getAppContextWrapper().isDebug());
        initCrashHandler();
        //使用标准的主机名校验
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        // Fetched once here and kept for the life of the process; mVibrator stays null until
        // onCreate reaches this step.
        this.mVibrator =
                (Vibrator) mApplication.getSystemService(Context.VIBRATOR_SERVICE);
        // Must come before initInternal and initParts, whose builders read the device id, channel
        // and version name from DeviceUtil.
        DeviceUtil.getInstance().init(mApplication);
        KWCacher.init(mApplication);
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance has
        // run, so this is done early in startup.
        CookieSyncManager.createInstance(mApplication);
        // trackAppStart further down calls getTrackClient() on KWInternal, so the services stored
        // here must be in place before that line runs.
        initInternal();
        initParts();
        com.quarinex.flutter.FlutterManager.initFlutter(mApplication);
        FlutterUtil.INSTANCE.init(new com.quarinex.flutter.fragment.FlutterFragmentInterfaceInstance());
        // Universal Image Loader rejects display calls made before its init, so the global
        // configuration is installed during startup.
        initImageLoader();
        //初始化页面Id
        ReportConfig.initPageIdMap(pageMap);
        // Sends the app-start event through the track client that initInternal stored; the first
        // argument is left empty.
        KWInternal.getInstance().getTrackClient().trackAppStart("", "40001", ReportClient.BUSINESS_TYPE);
        // A failure to start the service is logged inside initImService, so the chat setup that
        // follows still runs.
        initImService();
        initChat();
        // The watcher registered here reads KidPushInternal.instance, which initPusher set at the
        // end of initInternal earlier in this method.
        registerAppMessageBroadcast();
    }

    /**
     * Builds the one global ImageLoader setup. The loading drawable is shown while loading, for an
     * empty URI and on failure. Images are cached in memory and on disk, decoded downsampled by
     * powers of two and in RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888, and
     * EXIF orientation is honoured.
     */
    private void initImageLoader() {
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.goods_image_loading) //默认图片
                .showImageForEmptyUri(R.drawable.goods_image_loading) //Uri为空的图片
                .showImageOnFail(R.drawable.goods_image_loading) //加载失败的图片
                .cacheInMemory(true)
                // 是否缓存到内存
                .cacheOnDisk(true)
                // 是否缓存到磁盘
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片的解码类型 防止OOM的
                .considerExifParams(true).build();
        // Worker threads run at NORM_PRIORITY - 2 = 5 - 2 = 3, below normal work. LIFO processing
        // serves the most recently requested image first. The disk cache holds 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mApplication)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheSize(50 * 1024 * 1024)
                // 50 Mb sd卡(本地)缓存的最大值
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(mApplication) {
                    // Each download URL is first passed through KWServerSetting.redirect, and the
                    // connection is opened to the URL that comes back; extra is forwarded
                    // unchanged.
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                        return super.createConnection(KWServerSetting.redirect(url), extra);
                    }
                }).build();
        // Later calls to ImageLoader.getInstance() use this configuration, including its default
        // display options.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Builds each core service into a local variable, installs them all in KWInternal in one chain
     * at the end, then creates the pusher. If any builder throws before that chain, KWInternal
     * receives none of these services.
     */
    private void initInternal() {
        // The timeout given is 1000 * 15 = 15000. The version string comes from DeviceUtil, which
        // onCreate has already initialised.
        IKWApiClient client = new KidApiClient.Builder(mApplication)
                .setCookies(new IKWApiClient.KidCookies() {
                    @Override
                    public Map<String, String> generateCookies(Map<String, String> kidCookies) {
                        return CookieUtil.getEnableMapCookie();
                    }
                })
                .setHeaders(new IKWApiClient.KidHeaders() {
                    @Override
                    public Map<String, String> generateHeaders(Map<String, String> headers) {
                        return new HashMap<String, String>();
                    }
                })
                .setTimeout(1000 * 15)
                .setAppName("rkhy")
                .setAppVersion(DeviceUtil.getInstance().getmVersionName())
                .build();
        IKWRouter router = AppRouterRegister.generateRouter();
        IUrlInterceptor jumpUrlInterceptor = new UrlInterceptor.Builder()
                .addInterceptor(new RkhyIntercepter())
                .addInterceptor(new RouterInterceptor())
                .build();

        boolean kibanaDebug = isDebug();
        // The track client and the Kibana logger both take the device id from DeviceUtil; the
        // track client also carries the channel.
        IKWTrackClient trackClient = new TrackClient.Builder(mApplication)
                .setPlatformid("1")
                .setAppid("2")
                .setDownchannel(DeviceUtil.getInstance().getChannel())
                .setGuid(DeviceUtil.getInstance().getDeviceId())
                .setDebug(getAppContextWrapper().isDebug())
                .build();
        IKWKibanaer kibanaer = new KWKibanaer.Builder(mApplication)
                .setAppname("RKHY")
                .setDebug(kibanaDebug)
                .setDeviceid(DeviceUtil.getInstance().getDeviceId())
                .build();
        // Application proxy that shared parts call back into. Many methods are stubs that return
        // null, an empty value or false, or do nothing. The rest open the home screen, supply the
        // share icon, app id, app code and name, open URLs through RkhyIntercepterHelper, read the
        // cached store and location, and start shares and guide-list additions.
        IAppProxy appProxy = new IAppProxy() {
            @Override
            public void logout() {

            }

            @Override
            public void loginSuccess(int eventid, String param) {

            }

            @Override
            public void openHome(Context context) {
                HomeActivity.Companion.startActivity(context, null);
            }

            @Override
            public int getShareDrawable() {
                return R.drawable.icon_share;
            }

            @Override
            public String getDefaultShareIcon() {
                return null;
            }

            @Override
            public String getVisitkey() {
                return null;
            }

            @Override
            public String getDeviceId() {
                return null;
            }

            @Override
            public AppThirdAccount getThirdAccount() {
                return new AppThirdAccount().setWxAppid(UrlUtil.APPKEY.KEY_WEICHAT_APPID);
            }

            @Override
            public void openCityChoose(Context context) {

            }

            @Override
            public String getCityCode() {
                return null;
            }

            @Override
            public String getCityName() {
                return null;
            }

            @Override
            public void showWheelDialog(Activity activity, String prov, String city, String area) {

            }

            @Override
            public String getLocation() {
                return null;
            }

            @Override
            public IKidH5Ability getKidH5Ability() {
                return new IKidH5Ability() {
                    @Override
                    public void saveImagesWithQr(final List<ImageWithBarBean> imageWithBarBeanList) {
                        MixBitMapSaveUtil.batchSaveImagesWithBar(imageWithBarBeanList);
                    }

                    @Override
                    public boolean enableLongLisenter() {
                        return true;
                    }

                    // Returns false on every path. The host check against retailer.example and
                    // retailcdn.example returns false, the fall-through returns false, and a
                    // malformed URL is caught and also ends in false.
                    @Override
                    public boolean ignoreSslError(String str) {
                        try {
                            URL url = new URL(str);
                            String host = url.getHost();
                            if (isHostInDomain(host, "retailer.example") || isHostInDomain(host, "retailcdn.example")) {
                                return false;
                            }
                        } catch (Throwable e) {

                        }
                        return false;
                    }
                };
            }

            @Override
            public boolean isExposureEnable() {
                return false;
            }

            @Override
            public void openStoreList(Context context, String storeName, String city, boolean refresh) {

            }

            @Override
            public String getLoginVideoUrl() {
                return null;
            }

            @Override
            public String getLoginVideoImageUrl() {
                return null;
            }

            @Override
            public String getLoginVideoUri() {
                return null;
            }

            @Override
            public String getLoginVideoImageUri() {
                return null;
            }

            @Override
            public void setLoginVideoUri(String videoUri) {

            }

            @Override
            public void setLoginVideoImageUri(String videoImageUri) {

            }

            @Override
            public String getCashierConfig() {
                return null;
            }

            @Override
            public Context kwGetContext() {
                return mApplication;
            }

            @Override
            public void openCmdOrH5(Context context, String url) {
                RkhyIntercepterHelper.interrupt(context, url);
            }

            @Override
            public String getAppCode() {
                return "RKHY";
            }

            @Override
            public String getAppName() {
                return "人客合一";
            }

            @Override
            public String getShareKey() {
                return "";
            }

            @Override
            public boolean shareEarnSwitch() {
                return false;
            }

            @Override
            public boolean isMiniWechatShareOpen() {
                return false;
            }

            @Override
            public boolean isMiniCodeShareOpen() {
                return false;
            }

            @Override
            public boolean enableWebViewPool() {
                return false;
            }

            @Override
            public int getEnableGroupEngine() {
                return 0;
            }

            @Override
            public List<String> getDisableGroupEngines() {
                return new ArrayList<>();
            }

            @Override
            public Observable<String> getRegionId() {
                return Observable.just("");
            }

            @Override
            public Observable<Pair<String, String>> getAddressEntity() {
                return Observable.just(new Pair<>("", ""));
            }

            @Override
            public String getLastStore() {
                return StoreUnionManager.getStorePair(false).getStoreCode();
            }

            // Uses only the cached fix and never requests a new one. With no cached location, both
            // "key_longitude" and "key_latitude" map to empty strings; otherwise they hold
            // getMarslongitude() and getMarslatitude() of that fix.
            @Override
            public Map<String, String> getLocationRightNow() {
                Map<String, String> location = new HashMap<>();
                KidLocation last = KidLocationManager.getInstance(mApplication).requestLocationOnlyCache();
                location.put("key_longitude", last == null ? "" : last.getMarslongitude());
                location.put("key_latitude", last == null ? "" : last.getMarslatitude());
                return location;
            }

            @Override
            public String getSplashActivityName() {
                return "com.lorlera.customapplication.modle.splash.LauncherActivity";
            }

            // busId plays no part; the whole map is serialised with fastjson, so a map holding a=1
            // becomes {"a":"1"}.
            @Override
            public String parseParam2Json(int busId, Map<String, String> params) {
                return JSON.toJSONString(params);
            }

            // Builds a new OpenTabH5Fragment on each call, with the given bundle as its arguments.
            @Override
            public KidH5Fragment getOpenTabH5Fragment(Bundle bundle) {
                OpenTabH5Fragment fragment = new OpenTabH5Fragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public void kwOpenStoreListAndHomeActivity(Context context, String storeName, String city,
                                                       String addressCity, String storeCode) {
                // The store choice is saved through PreferencesUtil before home opens; of the
                // other arguments, only context is passed on.
                PreferencesUtil.cacheUserChooseStore(storeCode, storeName);
                openHome(context);
            }

            @Override
            public void doRkhyProductShare(FragmentManager fragmentManager, RkProductShareModel model) {
                RKSimpleShareModel share = new RKSimpleShareModel();
                share.skuId = model.getSkuId();
                share.storeCode = model.getStoreCode();
                // type is 2 when the store code is null or empty and 3 otherwise; for example,
                // store code "A12" gives 3.
                share.type = TextUtils.isEmpty(model.getStoreCode()) ? 2 : 3;
                share.sharePlusPlanId = model.getSharePlusPlanId();
                share.videoUrl = model.getVideoUrl();
                share.setScene(model.getShareScene());
                RKCommonShareFragment.getInstance(share).show(fragmentManager, null);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void add2GuideDetail(Context context, String skuId, String cyId, String storeId,
                                        Object callback, Object errorCallback, Object failureCallback) {
                // A context that is not a FragmentActivity gives a null FragmentManager, which is
                // handed to addProduct as is.
                FragmentManager fragmentManager = context instanceof FragmentActivity
                        ? ((FragmentActivity) context).getSupportFragmentManager() : null;
                // The callbacks arrive as Object and are cast to kotlin Function1 without checks.
                // errorCallback and failureCallback are cast when addProduct is called, but
                // callback only when the success lambda runs, so a wrong type fails with a
                // ClassCastException at that moment. On success, callback always receives false,
                // whatever type and listId are.
                new RkGuideListViewModel(mApplication).addProduct(fragmentManager, skuId, null, storeId,
                        (type, listId) -> {
                            ((Function1<Boolean, Unit>) callback).invoke(false);
                            return Unit.INSTANCE;
                        },
                        (Function1<String, Unit>) errorCallback,
                        (Function1<Integer, Unit>) failureCallback);
            }
        };

        IKWHybrider hybrider = new KWHybrider.Builder()
                .build();

        // Each getter that reads login data builds a new SharePreferenceUtil and reads the stored
        // value at call time, so a new login shows up without rebuilding this account. getUid and
        // getTrackUid return the same stored uid, and getName and getNick both return the stored
        // user name.
        IAuthAccount account = new IAuthAccount() {
            @Override
            public String getUid() {
                return new SharePreferenceUtil(mApplication)
                        .getUid();
            }

            @Override
            public String getSkey() {
                return new SharePreferenceUtil(mApplication)
                        .getSkey();
            }

            @Override
            public String getPhone() {
                return "";
            }

            @Override
            public String getLocation() {
                return "";
            }

            @Override
            public String getEmpId() {
                return new SharePreferenceUtil(mApplication).getEmpleeNo();
            }

            @Override
            public String getName() {
                return new SharePreferenceUtil(mApplication).getUserName();
            }

            @Override
            public String getNick() {
                return new SharePreferenceUtil(mApplication).getUserName();
            }

            @Override
            public String getAvatar() {
                return "";
            }

            @Override
            public String getTrackUid() {
                return new SharePreferenceUtil(mApplication).getUid();
            }
        };

        // KWInternal is given this wrapper, not the raw account object above.
        IAuthAccount authAccount = new AuthAccount.Builder()
                .setAccount(account)
                .build();

        // Identity converter: both domain and scheme come back unchanged.
        IUrlConverter convert = new IUrlConverter() {
            @Override
            public String convertDomain(String url) {
                return url;
            }

            @Override
            public String convertScheme(String url) {
                return url;
            }
        };

        IWebviewProvider webviewProvider =
                new KWWebviewProvider.Builder()
                        .setContext(mApplication)
                        .setProvider(new IWebviewBaseProvider() {
                            // Builds a new list on each call holding both domains with a leading
                            // dot.
                            @Override
                            public List<String> kwAppDomain() {
                                List<String> kwAppDomainList = new ArrayList<>();
                                kwAppDomainList.add(".retailcdn.example");
                                kwAppDomainList.add(".retailer.example");
                                return kwAppDomainList;
                            }

                            @Override
                            public Map<String, String> generateWebCookies() {
                                return CookieUtil.getEnableMapCookie();
                            }


                            @Override
                            public String generateWebAppName() {
                                return "rkhy";
                            }

                            @Override
                            public List<String> getCookieDomains() {
                                // Parses the stored JSON array of strings. If parsing throws, the
                                // exception is swallowed and null is returned, so the web view
                                // side must cope with a null list.
                                List<String> parseJsonStrList = null;
                                try {
                                    parseJsonStrList = JSON.parseArray(new SharePreferenceUtil(mApplication).getCookieDomainList(), String.class);
                                } catch (Throwable e) {

                                }
                                return parseJsonStrList;
                            }

                            @Override
                            public List<String> getDisableRefreshDomains() {
                                // Same parsing as getCookieDomains, applied to the stored
                                // disable-refresh setting, and likewise null when parsing throws.
                                List<String> parseJsonStrList = null;
                                try {
                                    parseJsonStrList = JSON.parseArray(new SharePreferenceUtil(mApplication).getAndroidDomaindisablerefresh(), String.class);
                                } catch (Throwable e) {

                                }
                                return parseJsonStrList;
                            }
                        })
                        .build();
        // Both overloads, for text and for a resource id, forward to WidgetUtil.ToastMessage.
        IKWToast kwToast = new KWToast.Builder()
                .setToast(new IKWToast() {
                    @Override
                    public void kwMakeToast(Context context, String text) {
                        WidgetUtil.ToastMessage(context, text);
                    }

                    @Override
                    public void kwMakeToast(Context context, int resId) {
                        WidgetUtil.ToastMessage(context,resId);
                    }
                })
                .build();
        // Installs every core service in one chain after all of them are built. initPusher runs
        // afterwards, so the pusher is created once KWInternal is populated.
        KWInternal
                .getInstance()
                .setClient(client)
                .setRouter(router)
                .setTrackClient(trackClient)
                .setAppProxy(appProxy)
                .setHybrider(hybrider)
                .setAuthAccount(authAccount)
                .setWebviewProvider(webviewProvider)
                .setConverter(convert)
                .setInterceptor(jumpUrlInterceptor)
                .setToast(kwToast)
                .setKibanaer(kibanaer);
        initPusher();
    }

    /**
     * The services the parts read from KWInternal besides those of initInternal, the parts' own
     * inits, the local reminders' notification and the app-wide screen observers.
     */
    private void initParts() {
        // Adds further services to the same KWInternal singleton. The track module reuses the
        // platform id, app id, device id and channel values given to the track client in
        // initInternal.
        KWInternal.getInstance()
                .setModuleTracker(new KwTrackModule.Builder().application(mApplication).platformId("1").appId("2")
                        .guid(DeviceUtil.getInstance().getDeviceId()).downChannel(DeviceUtil.getInstance().getChannel())
                        .debug(isDebug()).build())
                .setShare(new KwSharer.Builder().setContext(mApplication).setAppCode("rkhy")
                        .setDefaultDrawable(R.drawable.icon_share).setWxAppId(UrlUtil.APPKEY.KEY_WEICHAT_APPID)
                        .setShareKeyProvider(new KWShareKeyProvider()).build())
                .setCcsManager(new KWCCSManager.Builder(mApplication).setAppName("rkhy").setDebug(isDebug())
                        .setDeviceId(DeviceUtil.getInstance().getDeviceId())
                        .setVersionCode(VersionUtil.getVersionCode(mApplication)).build())
                .setMaterialLibrary(new AppMaterialLibrary())
                .setModuleCart(new AppModuleCart())
                .setDataProvider(new IKWDataProvider() {
                    @Override
                    public Context getContext() {
                        return mApplication;
                    }
                })
                .kwSetModuleAI(new KWModuleAI())
                .kwSetModuleIM(new KWModuleIM());
        // A second KWShareKeyProvider instance is registered statically with the material library,
        // separate from the one given to KwSharer above.
        com.quarinex.materiallibrary.share.KWShareKeyProvider.setKeyProvider(new KWShareKeyProvider());
        KWTemplate.init(mApplication);
        KWAudioApi.getInstance().setContext(mApplication);
        // Local reminder notifications use the launcher icon and are routed to
        // NotificationJumpActivity.
        MsgHandler.getInstance().setNotificationIcon(R.drawable.ic_launcher)
                .setJumpActivityClass(NotificationJumpActivity.class);
        // UnionPopActivityLifecycle is a shared INSTANCE, while the other two are new objects; all
        // three observe every activity of the process from here on.
        mApplication.registerActivityLifecycleCallbacks(UnionPopActivityLifecycle.INSTANCE);
        mApplication.registerActivityLifecycleCallbacks(new KWParentingReminderLifecycle());
        mApplication.registerActivityLifecycleCallbacks(new KWTreasureActivityLifecycle());
        CaptureScreenReport.getInstance().init(mApplication);
        // Android 7+ delivers CONNECTIVITY_CHANGE only to receivers registered at run time
        mApplication.registerReceiver(new NetWorkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The employee number and the push-enable flag are read from preferences once, while the
     * builder runs, so later changes to either are not seen by this instance. The built client is
     * published through the static KidPushInternal.instance, which the lifecycle watcher reads.
     */
    private void initPusher() {
        KIPusher instance = new KPusher.Builder(mApplication)
                .setPushIcon(Build.VERSION.SDK_INT > 20 ? R.drawable.ic_launcher : R.drawable.ic_launcher)
                .setAppName("人客合一").setAppAlias("rkhy")
                .setDeveiceId(DeviceUtil.getInstance().getDeviceId()).setHttpsOn(true)
                .setUid(new SharePreferenceUtil(mApplication).getEmpleeNo())
                .setPushHander(new PushHandler())
                .setDebugOn(getAppContextWrapper().isDebug())
                .enableUmeng(new SharePreferenceUtil(mApplication).getAndroidUmengPushEnable())
                .build();
        KidPushInternal.instance = instance;

    }

    private void initCrashHandler() {
    }

    /**
     * Matches the domain itself or any subdomain. With domain "retailer.example", the hosts
     * "retailer.example" and "m.retailer.example" match, but "otherretailer.example" does not,
     * because the dot before the domain is required; a null host never matches.
     */
    private static boolean isHostInDomain(String host, String domain) {
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    /**
     * 启动IM服务
     */
    private void initImService() {
        // startService can throw, for example IllegalStateException when Android 8 or later
        // refuses to start a service from the background. The catch logs it so onCreate carries on
        // with initChat.
        try {
            Intent serviceIntent = new Intent(mApplication, KidImService.class);
            mApplication.startService(serviceIntent);

        } catch (Throwable e) {
            LogUtils.e("initImService异常", e);
        }

    }

    /**
     * Configures the chat SDK with parameter callbacks, routing and media hooks, an upload manager
     * and a panel config URL. It then initialises media transfer, ChatManager and group IM, in
     * that order.
     */
    private void initChat() {
        ChatConfiguration chatConfiguration = new ChatConfiguration.Builder()
                .setChatParamCallback(new ChatParamCallback() {
                    // getUserId and getSiteUserId both return the stored uid, read fresh on every
                    // call. getSkey returns an empty string, while getSiteToken returns the stored
                    // skey.
                    @Override
                    public String getUserId() {
                        String userId = new SharePreferenceUtil(mApplication)
                                .getUid();
                        return userId;
                    }

                    @Override
                    public String getAppCode() {
                        return ImConfig.APP_NAME;
                    }

                    @Override
                    public String getSkey() {
                        return "";
                    }

                    @Override
                    public String getAppUpgradeUrl() {
                        return null;
                    }

                    @Override
                    public ConsultantInfo getConsultantInfo() {
                        return null;
                    }

                    @Override
                    public String getDeviceId() {
                        return DeviceUtil.getInstance().getDeviceId();
                    }

                    @Override
                    public String getSiteUserId() {
                        return new SharePreferenceUtil(mApplication).getUid();
                    }

                    @Override
                    public String getSiteToken() {
                        return new SharePreferenceUtil(mApplication).getSkey();
                    }

                    @Override
                    public KWKFParamCallback getKfParamCallBack() {
                        return new ImKfParamCallback(mApplication);
                    }

                    @Override
                    public String getDirect() {
                        // the staff's side (B) of the service desk's chats (scene 10): their messages are the desk's
                        return "10B";
                    }

                    @Override
                    public String getTrackerType() {
                        return "";
                    }

                    @Override
                    public int kwDefaultImage() {
                        return R.drawable.goods_image_loading;
                    }

                    @Override
                    public KWIMAppSpecial kwGetCloudButtlerAppAccount() {
                        return null;
                    }

                    // kwGetEmpId and kwGetLSGCEmpId both return the stored employee number, read
                    // at call time.
                    @Override
                    public String kwGetEmpId() {
                        return new SharePreferenceUtil(mApplication).getEmpleeNo();
                    }

                    @Override
                    public String kwGetLSGCEmpId() {
                        return new SharePreferenceUtil(mApplication).getEmpleeNo();
                    }

                    @Override
                    public String kwGetTenantNo() {
                        return "";
                    }

                    @Override
                    public KWIMMonitorCallback kwMonitorSetting() {
                        return new ImMonitorCallback();
                    }

                    @Override
                    public boolean kwRunIMAsDebug() {
                        return isDebug();
                    }
                })
                .setChatListener(new ChatListener() {
                    // type is compared with TextUtils.equals, so a null type takes the else
                    // branch. For "1", params must be non-null, and a missing "im_target_uid"
                    // passes null to CouponSelectActivity. Any other type opens extra through
                    // RkhyIntercepterHelper, and any throwable from that is logged, not
                    // propagated.
                    @Override
                    public void onChatRouter(Context context, String type, String extra, Map<String, String> params) {
                        //type为0为普通跳转，参数为用户信息，type为1是转接，参数为当前对话用户信息
                        //返回参数为跳转路由地址和参数列表
                        if (TextUtils.equals(type, "1")) {
                            String targertUid = params.get("im_target_uid");
                            CouponSelectActivity.startActivity(context, targertUid);
                        } else {
                            try {
                                RkhyIntercepterHelper.interrupt(context, extra);
                            } catch (Throwable t) {
                                LogUtils.i("IM跳转异常", t);
                            }
                        }

                    }

                    // Whatever multi is, the picker is built for a single photo with the camera
                    // entry shown, and mCode is passed on to openAlbumActivity.
                    @Override
                    public void onChatOpenAlbum(Activity mActivity, boolean multi, int mCode) {
                        //选择图片
                        //如果需要裁剪 可以使用com.quarinex.album包中的AlbumGalleryActivity类
                        AlbumMediaOptions.Builder builder = new AlbumMediaOptions.Builder();
                        builder.selectMultiPhoto(false)
                                .showCamera()
                                .setMaxCount(1);
                        AlbumMediaOptions amo = builder.build();
                        AlbumGalleryActivity.openAlbumActivity(mActivity, amo, mCode);
                    }

                    // Reads the bitmap on a new thread, then switches back with runOnUiThread for
                    // saving and toasts. A null drawable, or one that is not a BitmapDrawable,
                    // throws inside the try and ends in the failure toast. A null bitmap and any
                    // error while saving show the same toast.
                    @Override
                    public void onChatSavePic(Activity activity, ImageView imageView, String imgUrl) {
                        //长按图片保存到本地
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                    final Bitmap tBitmap = bitmap;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (tBitmap != null) {
                                                    BitmapUtil.saveBitmapToSDWithNoTip(activity, tBitmap);
                                                } else {
                                                    Toast.makeText(activity, "图片未加载成功，请稍后再试", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Throwable e1) {
                                                Toast.makeText(activity, "图片未加载成功，请稍后再试", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } catch (Throwable e) {
                                    LogUtils.e("保存图片异常 ", e);
                                    // Toast只能在主线程显示
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "图片未加载成功，请稍后再试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            }
                        }).start();


                    }

                    // The target depends only on userId, which is appended as given to the detail
                    // page URL; role does not change it.
                    @Override
                    public void onChatUserClickListener(Context context, String userId, int role) {
                        //点击当前聊天用户
                        RkhyIntercepterHelper.interrupt(context, "https://rkhy.retailer.example/member/detail-filter.html?uid=" + userId);
                    }

                    // Adapts the image loader's listener to the chat listener, forwarding only
                    // failure and completion. With a null chat listener, both forwards do nothing.
                    // A null imageView skips the load, so no callback ever fires.
                    @Override
                    public void onChatDisplayImage(ImageView imageView, String uri, ImageSizeType imagesize, int defaultRsId, final ChatImageLoadListener listener) {
                        ImageLoadingListener listenerWrapper = new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                if (null != listener) {
                                    listener.onLoadingFailed(imageUri, view);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (null != listener) {
                                    listener.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            }
                        };
                        if (null != imageView) {
                            ImageLoaderUtil.displayImage(uri, imageView, null, listenerWrapper);
                        }
                    }
                })
                .setUploadManager(new RkUploadManager())
                .setChatPanelCms("https://cms.retailcdn.example/publish/997/imChatPanelConfig170630.json")
                .build();

        KWIMFileUpDown.kwInitIMUnivseralMedia(mApplication, KWIMFileUpDown.TENCENT_APPID);
        //注意&一定要放在init之前，不然配置不生效
        ChatManager.getInstance().init(mApplication, chatConfiguration);
        // Group IM is set up only after ChatManager has received its configuration.
        KWIMGroupManager.kwInitIMGroup();

    }

    /**
     * Registers one callback set: onActivityCreated forwards to the push client, and
     * onActivityStarted and onActivityStopped keep mActivityCount.
     */
    private void registerAppMessageBroadcast() {

        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The preference is read on each activity creation, so switching it off stops this
                // hook for activities created afterwards, without a restart.
                if (KidPushInternal.instance != null && new SharePreferenceUtil(mApplication).getAndroidUmengPushEnable()) {
                    KidPushInternal.instance.onActivityStart(mApplication);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the next activity before stopping the previous one, so the count
                // reaches 0 only when the app leaves the foreground. For example: A started (1), B
                // started (2), A stopped (1), B stopped (0). At 0 with AtalasNeedRestart set, the
                // process kills itself, and the next launch starts a fresh process.
                mActivityCount--;
                //进入到后台 判断是否需要重启
                if (mActivityCount == 0 && AtalasNeedRestart) {
                    try {
                        LogUtils.e("bbbbbbbb 删除进程");
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } catch (Throwable e) {
                        LogUtils.e("bbbbbbbb 删除进程异常", e);
                    }


                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
