/*
 * Builds the app's router in one pass. It registers command handlers under the "rkhy" scheme, two
 * interceptors, a path replacement service, the home activity class name and the application
 * context on a KWRouter builder. It then registers the route tables of the search, staff and
 * openness modules and finally calls build. Any Throwable along the way is logged and the method
 * returns null, so callers must handle a missing router.
 */
package com.lorlera.customapplication.router.register;

import com.example.kwmodulesearch.KwSearchCmdValue;
import com.example.kwmodulesearch.KwSearchRoutes;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.UrlUtil;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.staff.StaffRoutes;
import com.lorlera.customapplication.router.AppShareRouter;
import com.lorlera.customapplication.router.FeedBackRouter;
import com.lorlera.customapplication.router.KWCmdForPlzjH5;
import com.lorlera.customapplication.router.KWPathReplaceService;
import com.lorlera.customapplication.router.RkhyCmdValueRoute;
import com.lorlera.customapplication.router.RouterForIMNotice;
import com.lorlera.customapplication.router.RouterForIMTel;
import com.lorlera.customapplication.router.RouterForPlzjScan;
import com.lorlera.customapplication.router.RouterForScanPrintPriceTag;
import com.lorlera.customapplication.router.intercept.RkhyWxMiniProgramInterceptor;
import com.lorlera.customapplication.router.KWCmdForH5;
import com.lorlera.customapplication.router.KWCmdForH5WithRoate;
import com.lorlera.customapplication.router.RouterForBindApp;
import com.lorlera.customapplication.router.RouterForDailyTool;
import com.lorlera.customapplication.router.RouterForHitCard;
import com.lorlera.customapplication.router.RouterForImDetail;
import com.lorlera.customapplication.router.RouterForImList;
import com.lorlera.customapplication.router.RouterForLogin;
import com.lorlera.customapplication.router.RouterForNetTest;
import com.lorlera.customapplication.router.RouterForPersonCenter;
import com.lorlera.customapplication.router.RouterForReactNative;
import com.lorlera.customapplication.router.RouterForRkVoiceMetting;
import com.lorlera.customapplication.router.RouterForScan;
import com.quarinex.flutter.FlutterCmdValue;
import com.quarinex.kidimplugin.groupchat.cmd.KWImPluginCmdValue;
import com.quarinex.wdim.cmd.WdCmdValue;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.kidim.cmd.ImCmdValue;
import com.quarinex.kidim.cmd.KWRouterInterceptorWithIm;
import com.quarinex.kwmodelvideoandimage.VideoAndImageCmdValue;
import com.quarinex.kwmoduleopenness.OpenCmdValue;
import com.quarinex.kwmoduleopenness.OpenRoutes;
import com.quarinex.kwmoduleshare.cmd.KwShareCmdValue;
import com.quarinex.materiallibrary.MaterialCmdValue;
import com.quarinex.router.KWRouter;

//路由注册
public class AppRouterRegister {

    /**
     * Creates a new router on each call. The result is null whenever any configuration,
     * registration or build step throws.
     */
    public static IKWRouter generateRouter() {
        IKWRouter router = null;
        try {
            // The whole configuration is one chained statement. If any handler constructor or
            // setter throws, none of the later settings are applied and build is never reached.
            // The WeChat mini-program interceptor gets the WeChat app key from UrlUtil. The
            // application context is read from AppContextWrapper at the moment this runs.
            KWRouter.Builder builder = new KWRouter.Builder();

            //注册scheme
            builder.setScheme("rkhy")
                    //React Native 路由
                    .kwAddCmdValue(new RouterForReactNative())
                    //h5分享路由
                    .kwAddCmdValue(new AppShareRouter())
                    //绑定app
                    .kwAddCmdValue(new RouterForBindApp())
                    //日常工具
                    .kwAddCmdValue(new RouterForDailyTool())
                    //打卡
                    .kwAddCmdValue(new RouterForHitCard())
                    //im详情
                    .kwAddCmdValue(new RouterForImDetail())
                    //im列表
                    .kwAddCmdValue(new RouterForImList())
                    //登录
                    .kwAddCmdValue(new RouterForLogin())
                    //网络诊断
                    .kwAddCmdValue(new RouterForNetTest())
                    //个人中心
                    .kwAddCmdValue(new RouterForPersonCenter())
                    //语音会议
                    .kwAddCmdValue(new RouterForRkVoiceMetting())
                    //扫描
                    .kwAddCmdValue(new RouterForScan())
                    //H5转原生
                    .kwAddCmdValue(new KWCmdForH5())
                    .kwAddCmdValue(new KWCmdForH5WithRoate())
                    //app的其余路由
                    .kwAddCmdValue(new RkhyCmdValueRoute())
                    .kwAddCmdValue(new FeedBackRouter())
                    .kwAddCmdValue(new KWCmdForPlzjH5())
                    .kwAddCmdValue(new RouterForIMNotice())
                    .kwAddCmdValue(new RouterForIMTel())
                    .kwAddCmdValue(new RouterForPlzjScan())
                    .kwAddCmdValue(new RouterForScanPrintPriceTag())
                    //各模块路由
                    .kwAddCmdValue(new KwSearchCmdValue())
                    .kwAddCmdValue(new KwShareCmdValue())
                    .kwAddCmdValue(new MaterialCmdValue())
                    .kwAddCmdValue(new VideoAndImageCmdValue())
                    .kwAddCmdValue(new ImCmdValue())
                    .kwAddCmdValue(new OpenCmdValue())
                    .kwAddCmdValue(new FlutterCmdValue())
                    .kwAddCmdValue(new KWImPluginCmdValue())
                    .kwAddCmdValue(new WdCmdValue())
                    .kwAddInterceptor(new RkhyWxMiniProgramInterceptor(UrlUtil.APPKEY.KEY_WEICHAT_APPID))
                    .kwAddInterceptor(new KWRouterInterceptorWithIm())
                    .setPathReplaceService(new KWPathReplaceService())
                    .setAppHomeActivityName(HomeActivity.class.getName())
                    .setApplication(AppContextWrapper.getAppContextWrapper().getAppContext());
            // These module route registrations run inside the same try block after the builder is
            // configured. An exception from any of them skips build and leaves the result null.
            KwSearchRoutes.register();
            StaffRoutes.register();
            OpenRoutes.register();
            // The router exists only after this call; everything above only configures the
            // builder.
            router = builder.build();
        } catch (Throwable e) {
            // Only a fixed message is logged; the Throwable itself is not passed to the log.
            LogUtils.e("router 注册异常 ");
        }
        return router;
    }
}
