package com.lorlera.customapplication.common;

import android.content.Context;

import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.internal.KWInternal;

public class RkhyIntercepterHelper {
    public static void interrupt(Context context, String url) {
        interrupt(context, url, new IUrlInterceptor() {

            @Override
            public boolean intercept(IContextProvider provider, String url, String webViewUrl, IUrlInterceptor interceptor) {
                AppRouterHelper.openH5(provider.provideContext(), url);
                return true;
            }
        });
    }

    /** Hands the url to the app's interceptor; a link that no cmd takes goes to the fallback. */
    private static void interrupt(Context context, String url, IUrlInterceptor fallback) {
        try {
            // relative commands are appended as a query to the portal host
            if (!url.startsWith("http")) {
                url = "https://portal.example?" + url;
            }
            KWInternal.getInstance().getInterceptor().intercept(new IUrlInterceptor.IContextProvider() {
                @Override
                public Context provideContext() {
                    return context;
                }

                @Override
                public int provideId() {
                    return 0;
                }
            }, url, null, fallback);
        } catch (Exception e) {
        }
    }

    /**
     * As interrupt, but a link that no cmd takes opens in the scan cart's H5 container
     * (rkScanCartWebView), whose title bar keeps the cart's icons.
     */
    public static void plzjInterrupt(Context context, String url) {
        interrupt(context, url, new IUrlInterceptor() {

            @Override
            public boolean intercept(IContextProvider provider, String url, String webViewUrl, IUrlInterceptor interceptor) {
                EnterH5Model model = new EnterH5Model();
                model.setUrl(url);
                KWInternal.getInstance().getRouter().kwOpenRouter(provider.provideContext(), "rkScanCartWebView", model.toBundle());
                return true;
            }
        });
    }
}
