/*
 * Opens a URL by trying up to three handlers in turn. The first is the interceptor registered with
 * KWInternal, the second is KWInternal's router given the URL, and the last is the kwh5_share
 * router path with the URL carried in an EnterH5Model bundle. Each step runs only when the earlier
 * ones returned false and the URL is non-empty. The Context-and-id overload wraps its arguments in
 * an IContextProvider, so both entry points share this chain.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.util.StringUtils;
import com.quarinex.component.util.Utils;

public class KWUIRouter {

    public static final String RAW_PATH = "UkFXX1BBVEg";

    public static void openShareWebView(IUrlInterceptor.IContextProvider provider, String url) {
        // The interceptor can be null here, so it is only called when present.
        IUrlInterceptor interceptor = KWInternal.getInstance() != null ? KWInternal.getInstance().getInterceptor() : null;
        boolean intercept = interceptor != null && interceptor.intercept(provider, url, null, null);
        if (!intercept && !TextUtils.isEmpty(url)) {
            // 路由未能处理时再走H5分享页
            intercept = KWInternal.getInstance().getRouter().kwOpenRouter(provider.provideContext(), url);
        }
        // Reached only when neither the interceptor nor the router handled the URL.
        if (!intercept && !TextUtils.isEmpty(url)) {
            openRealShareWebView(provider.provideContext(), url);
        }
    }

    public static void openShareWebView(final Context context, final int eventId, final String url) {
        KWUIRouter.openShareWebView(new IUrlInterceptor.IContextProvider() {

            @Override
            public Context provideContext() {
                return context;
            }

            @Override
            public int provideId() {
                return eventId;
            }
        }, url);
    }

    public static void openRealShareWebView(Context context, String url) {

        try {
            // A URL without a cmd parameter gets cmd=share appended, while one that already has
            // any cmd keeps it.
            if (TextUtils.isEmpty(Utils.getUriParamValue(url, "cmd"))) {
                url = StringUtils.addUrlParam(url, "cmd", "share");
            }

            EnterH5Model model = new EnterH5Model();
            model.setUrl(url);
            kwOpenRouter(context, "kwh5_share", model.toBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean kwOpenRouter(Context context, String path, Bundle bundle) {
        return KWInternal.getInstance().getRouter().kwOpenRouter(context, path, bundle);
    }

    /**
     * Builds a usercard command URL with userid and userType, then sends it through the same chain
     * with event id 0.
     */
    public static void openBBSUserActivity(Context context, String userAId, int userType) {
        KWRouterUrlBuilder builder = KWRouterUrlBuilder.instance("usercard")
                .addParam("userid", userAId)
                .addParam("userType", userType + "");
        builder.go(context);
    }
}
