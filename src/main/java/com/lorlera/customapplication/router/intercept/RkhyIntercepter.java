/*
 * Catches URLs clicked in a web page and runs a native action instead of loading them. intercept
 * tries a fixed sequence of tests, runs the first one that matches and returns true so the caller
 * treats the link as handled. Most tests are substring checks for "cmd=<command>", so the order of
 * branches decides which action wins when several could match. A null context gives false. A
 * context that is not an Activity throws KidException. The next interceptor passed in is never
 * called here.
 */
package com.lorlera.customapplication.router.intercept;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorlera.customapplication.base.BundleHelper;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.router.command.CommandRouter;
import com.lorlera.customapplication.util.RkUtil;
import com.lorlera.customapplication.util.WxHelper;
import com.lorlera.outcomm.plugin.share.Config;
import com.branero.rn.util.RNFileUtils;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RkhyIntercepter implements IUrlInterceptor {

    @Override
    public boolean intercept(IContextProvider provider, String url, String webViewUrl, IUrlInterceptor next) {
        Context context = provider.provideContext();
        boolean isInterceptor = false;
        if (null != context) {
            if (context instanceof Activity) {
                if (!TextUtils.isEmpty(url)) {
                    // contains() matches "cmd=rkClearCache" anywhere in the url, including inside
                    // another parameter's value, and the first matching branch wins.
                    if (url.contains("cmd=" + CommandRouter.COMMAND_RK_CLEAR_CACHE)) {
                        clearCache(context);
                        isInterceptor = true;

                    } else if (url.contains("cmd=" + CommandRouter.COMMAND_RK_CALL_PHONE)) {
                        RkUtil.callPhone(context, url);
                        isInterceptor = true;

                    } else if (url.contains("cmd=" + CommandRouter.COMMAND_ADD_PHONE)) {
                        RkUtil.addContact(context, url);
                        isInterceptor = true;

                    } else if (url.contains("cmd=" + CommandRouter.COMMAND_WX)) {
                        openWx(context);
                        isInterceptor = true;

                    } else if (url.contains("cmd=" + CommandRouter.COMMAND_SALE_DATA)) {
                        // A sale-data link is opened only when it points at the same host as the
                        // current page. It still returns true when refused, so the link is
                        // consumed and not loaded.
                        if (isSameHost(url, webViewUrl)) {
                            openSaleData(context, url);
                        }
                        isInterceptor = true;

                    } else if (url.startsWith("weixin://")) {
                        WxHelper.openWeixin(context, url);
                        isInterceptor = true;
                    } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("sms:")) {
                        openPhoneCall(context, url);
                        isInterceptor = true;

                    } else if (url.contains("cmd=" + CommandRouter.COMMAND_PUNCH_CARD)) {
                        ReportClient.reportEvent("20003");
                        BundleHelper.routerHitCardActivity((Activity) context);
                        isInterceptor = true;
                    }
                }
            } else {
                throw new KidException("activity must extends from Activity");
            }
        }
        return isInterceptor;
    }

    private void openPhoneCall(Context context, String url) {
        if (context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }


    /**
     * Clears the image loader's disk and memory caches, then deletes files under the app-specific
     * Downloads directory. Any Throwable ends the method silently, so a failure at one step skips
     * the later steps and the success toast.
     */
    private void clearCache(Context context) {
        try {
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();
            String dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            RNFileUtils.clearFiles(dir);
            Toast.makeText(context, "已成功清理缓存", Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
        }
    }

    /**
     * Opens the WeChat app through its SDK with the app id from Config; any failure is ignored and
     * the link still counts as handled.
     */
    private void openWx(Context context) {
        try {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, Config.WEICHAT_APPID, true);
            wxapi.openWXApp();
        } catch (Throwable e) {
        }
    }

    private boolean isSameHost(String url, String webViewUrl) {
        // Only a link from a web page is checked; one the app opens itself has no page url.
        if (TextUtils.isEmpty(webViewUrl)) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(webViewUrl).getHost());
    }

    /**
     * Fills the placeholder texts "nodeCodeParam" and "userNameParam" wherever they appear in the
     * url. The node code is inserted as stored, and the user name is URL-encoded first, so "a b"
     * becomes "a+b". If encoding fails, the name is replaced by an empty string.
     */
    private void openSaleData(Context context, String url) {
        String strUserName = "";
        try {
            strUserName = URLEncoder.encode(new SharePreferenceUtil(context).getUserName(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String strUrl = url.replace("nodeCodeParam", new SharePreferenceUtil(context).getNodeCode()).replace("userNameParam",strUserName);
        // The event is reported before the H5 page opens, so it is recorded even if opening fails.
        ReportClient.reportEvent("20005");
        AppRouterHelper.openH5(context, strUrl);
    }
}
