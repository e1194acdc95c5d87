package com.lorlera.customapplication.common;

import android.content.Context;

import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.internal.KWInternal;

public class RkhyIntercepterHelper {
    public static void interrupt(Context context, String url) {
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
            }, url, null, new IUrlInterceptor() {

                @Override
                public boolean intercept(IContextProvider provider, String url, String webViewUrl, IUrlInterceptor interceptor) {
                    AppRouterHelper.openH5(provider.provideContext(), url);
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }
}
