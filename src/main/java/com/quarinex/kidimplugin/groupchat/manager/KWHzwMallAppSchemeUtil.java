/*
 * Starts another app through a URL scheme and handles the outcome. On success it takes the chat
 * adapter out of check mode. On failure it checks whether a specific package is installed: if it
 * is, a toast asks for the latest version; if it is not, a fixed H5 page opens through the router.
 */
package com.quarinex.kidimplugin.groupchat.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.util.AppProcessUtil;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.ui.AbstractChatAdapter;

import java.util.List;

public class KWHzwMallAppSchemeUtil {

    /**
     * Passing a null adapter means a successful launch has no check mode to leave.
     */
    public static void kwStartHZWMALLApp(Activity activity, String scame) {
        kwStartHZWMALLApp(activity, scame, null);
    }

    /**
     * 通过scheme拉起应用，失败时提示升级或打开H5页面
     */
    public static void kwStartHZWMALLApp(Activity activity, String scame, AbstractChatAdapter abstractChatAdapter) {
        AppProcessUtil.startApp(activity, scame, new AppProcessUtil.PullAppExceptionCallback() {
            @Override
            public void kwOnPullSuccess() {
                if (abstractChatAdapter != null) {
                    abstractChatAdapter.kwLeaveCheckMode();
                }
            }

            @Override
            public void kwOnPullException(Throwable exception) {

                // A failed launch with the package present is treated as an outdated install,
                // hence the toast instead of the web fallback.
                if (KWHzwMallAppSchemeUtil.isApplicationAvilible(activity, "com.quarinex.ss")) {
                    Toast.makeText(activity, "请安装孩子王最新版本", Toast.LENGTH_LONG).show();
                } else {
                    kwOpenHZWMallAppH5Url(activity);

                }
            }
        });

    }

    private static void kwOpenHZWMallAppH5Url(Activity activity) {
        openH5(activity, "https://party.example/entry/app/v1.html");
    }

    private static void kwOpenMarket(Activity activity, String packageName) {

        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Throwable throwable) {
            KWLogUtils.e("lmmmmmmmmm:", throwable);
        }

    }

    /**
     * Scans every installed package name for an exact match; a null list or no match yields false,
     * and appPackageName must be non-null since equals is called on it.
     */
    public static boolean isApplicationAvilible(Context context, String appPackageName) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (appPackageName.equals(pn))
                    return true;
            }
        }
        return false;

    }

    private static void openH5(Context context, String url) {
        EnterH5Model model = new EnterH5Model();
        model.setUrl(url);
        try {
            // The url travels in the EnterH5Model bundle to the kwh5 route; any exception here is
            // caught and ignored.
            KWInternal.getInstance().getRouter().kwOpenRouter(context, "kwh5", model.toBundle());

        } catch (Exception e) {
        }

    }

}
