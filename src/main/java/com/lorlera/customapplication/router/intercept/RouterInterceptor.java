/*
 * Sends any web link that carries a non-empty "cmd" query parameter to the app router. buildBundle
 * turns every query parameter into a Bundle string, and startActivity passes the command and that
 * bundle to the router. The router's boolean result decides whether the link is consumed. A null
 * context returns false, and a context that is not an Activity throws KidException.
 */
package com.lorlera.customapplication.router.intercept;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.internal.KWInternal;

import java.util.Set;

public class RouterInterceptor implements IUrlInterceptor {

    public static final String CMD = "cmd";

    /**
     * Key under which the full original url is stored in the bundle.
     */
    public static final String TARGET_URL = "t_url";

    @Override
    public boolean intercept(IContextProvider provider, String url, String webViewUrl, IUrlInterceptor next) {

        Context context = provider.provideContext();
        boolean isInterceptor = false;
        if (null != context) {
            if (context instanceof Activity) {
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = buildBundle(url);
                    if (null != bundle && !TextUtils.isEmpty(bundle.getString(CMD))) {
                        isInterceptor = startActivity(context, bundle.getString(RouterInterceptor.CMD), bundle);
                    }
                }
            } else {
                throw new KidException("activity must extends from Activity");
            }
        }
        return isInterceptor;
    }

    /**
     * A null bundle is replaced with an empty one, so the router never receives null.
     */
    public static boolean startActivity(Context activity, String cmd, Bundle bundle) {
        if (null == bundle) {
            bundle = new Bundle();
        }
        return KWInternal.getInstance().getRouter().kwOpenRouter(activity, cmd, bundle);
    }

    public static Bundle buildBundle(String url) {
        Bundle params = null;
        try {
            Uri uri = Uri.parse(url);
            Set<String> parameterNames = uri.getQueryParameterNames();
            if (parameterNames != null && !parameterNames.isEmpty()) {
                params = new Bundle();
                for (String parameterName : parameterNames) {
                    // For a repeated name, getQueryParameter returns only its first value.
                    params.putString(parameterName, uri.getQueryParameter(parameterName));
                }
                params.putString(TARGET_URL, url);
                params.putString("key_web_url", url);
            }
        } catch (Exception e) {
        }
        return params;
    }

}
