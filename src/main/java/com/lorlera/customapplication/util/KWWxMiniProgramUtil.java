/*
 * Handles the "openminip" action by opening a WeChat mini program. process reads the user name,
 * program type and page from the Bundle, with a fallback to older key names, and rebuilds the page
 * path, appending the tracking session id. sendWxReq then resolves the app id, checks that WeChat
 * is installed and sends the launch request.
 */
package com.lorlera.customapplication.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlera.customapplication.R;
import com.quarinex.component.function.toast.IKWToast;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.Utils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URI;
import java.net.URISyntaxException;

@Deprecated
public class KWWxMiniProgramUtil {

    /**
     * Returns true only when the action matches and both the user name and page are non-empty,
     * even if the request later fails. Otherwise it returns false so the caller can try other
     * handlers.
     */
    public static boolean process(Context context,String appId, String action, Bundle params) {
        if (TextUtils.equals("openminip",action)) {
            String userName = params.getString("userName");
            String mpType = params.getString("miniprogramType");
            String path = params.getString("page");
            // 兼容老版本
            if (TextUtils.isEmpty(path)) {
                userName = params.getString("username");
                mpType = params.getString("mptype");
                path = params.getString("key_web_url");
            }
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path)) {
                try {
                    Uri.parse(path);
                } catch (Exception e) {
                    //ignore
                }
                try {
                    // The path is URL-decoded before parsing, and only its path and query are
                    // kept. For example, "pages/index?id=1" gives rawPath "pages/index" and
                    // rawQuery "id=1".
                    URI uri = new URI(Uri.decode(Utils.kwConvertNull(path)));
                    String rawPath = uri.getRawPath(); // 仅包括path
                    String rawQuery = uri.getRawQuery(); // 仅包括query

                    StringBuilder newPath = new StringBuilder();
                    if (!TextUtils.isEmpty(rawPath)) {
                        newPath.append(rawPath);
                    }

                    if (!TextUtils.isEmpty(rawQuery)) {
                        newPath.append("?");
                        newPath.append(rawQuery);
                    }

                    String sid = KWInternal.getInstance().getModuleTracker().fetchSessionId();
                    // The session id is added only once. With sid "abc", the example becomes
                    // "pages/index?id=1&track_sid=abc", and with no query it becomes
                    // "pages/index?track_sid=abc".
                    if (!TextUtils.isEmpty(sid) && !newPath.toString().contains("track_sid")) {
                        newPath.append(TextUtils.isEmpty(rawQuery) ? "?" : "&");
                        newPath.append("track_sid");
                        newPath.append("=");
                        newPath.append(sid);
                    }

                    String tokenPath = newPath.toString();
                    // A bare "/" means no page, so the launch opens the mini program's default
                    // page.
                    if (TextUtils.equals(tokenPath, "/")) {
                        tokenPath = "";
                    }
                    path = tokenPath;

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                KWWxMiniProgramUtil.sendWxReq(context,appId, path, userName, mpType);
                return true;
            }
        }
        return false;
    }

    /**
     * 打开微信小程序
     * @param context
     * @param userName 小程序的原始ID（gh_ 开头的小程序id，不是appId）
     * @param path 拉起小程序后显示的页面路径
     * @param mpType 0:正式版，1:开发版，2体验版
     */
    private static void sendWxReq(Context context,String appId,  String path, String userName, String mpType) {

        // An empty app id falls back to the "weixin_key" meta-data entry in the application
        // manifest.
        if (TextUtils.isEmpty(appId)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                appId = metaData.getString("weixin_key");
            }catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The toast only informs the user, and execution continues with the empty app id.
        if (TextUtils.isEmpty(appId)) {
            IKWToast toast = KWInternal.getInstance().getToast();
            if (toast != null) {
                toast.kwMakeToast(context, "微信appId错误");
            }
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        boolean isInstalled = api.isWXAppInstalled();
        // When WeChat is not installed, the method stops here after a toast and sends nothing.
        if (!isInstalled) {
            Utils.kwMakeToast(context, context.getString(R.string.share_no_wx_app));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // The path is decoded once more before it goes into the request.
        req.path = Uri.decode(path);

        try {
            // Values that are missing or not numeric fall back to the release program type.
            req.miniprogramType = Integer.parseInt(mpType);
        } catch (Exception e) {
           req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }
        try {
            api.sendReq(req);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
