/*
 * Runs a URL through an ordered list of interceptors, stopping at the first one that claims it,
 * then tries an optional fallback passed by the caller. Every non-empty URL is also checked for
 * tracking parameters, and a click event is reported when its source is "shop", whether or not any
 * interceptor handled it. The list comes from Builder, in the order addInterceptor was called.
 */
package com.quarinex.component.interceptor;

import android.text.TextUtils;

import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlInterceptor implements IUrlInterceptor {
    private List<IUrlInterceptor> interceptors;

    private UrlInterceptor(Builder builder) {
        this.interceptors = builder.interceptors;
    }

    @Override
    public boolean intercept(IContextProvider provider, String url, String originUrl, IUrlInterceptor interceptor) {
        if (!TextUtils.isEmpty(url)) {
            boolean isIntercept = false;
            // Interceptors are tried in insertion order, and the first that returns true ends the
            // loop.
            for (IUrlInterceptor urlInterceptor : interceptors) {
                // Each child gets null as its nested interceptor, so the fallback is never chained
                // through the children.
                isIntercept = urlInterceptor.intercept(provider, url, originUrl, null);
                if (isIntercept) {
                    break;
                }
            }
            // The caller's interceptor is consulted only when no listed interceptor claimed the
            // URL.
            if (!isIntercept && interceptor != null) {
                isIntercept = interceptor.intercept(provider, url, originUrl, null);
            }
            // Tracking runs for every non-empty URL, whether or not it was intercepted.
            reportEvent(url);
            return isIntercept;
        }
        // An empty or null URL is neither intercepted nor reported.
        return false;
    }

    /**
     * url的source为shop时，进行数据埋点上报
     */
    private void reportEvent(String url) {
        if (!TextUtils.isEmpty(url)) {
            // All five parameters are read before the source check, but only the first four go
            // into the payload.
            String skuid = Utils.getUriParamValue(url, "skuid");
            String storeid = Utils.getUriParamValue(url, "storeid");
            String type = Utils.getUriParamValue(url, "type");
            String sence = Utils.getUriParamValue(url, "sence");
            String source = Utils.getUriParamValue(url, "source");
            try {
                // TextUtils.equals is null-safe, so a URL without a source parameter reports
                // nothing.
                if (TextUtils.equals("shop", source)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("skuid", skuid);
                    jsonObject.put("storeid", storeid);
                    jsonObject.put("type", type);
                    jsonObject.put("sence", sence);

                    // The business, page and click identifiers are fixed, and only the JSON
                    // channel source changes from URL to URL.
                    TrackModule module = new TrackModule.Builder()
                            .bussinessType("001")
                            .pageId("090101")
                            .clickId("200415")
                            .chansource(jsonObject.toString())
                            .build();
                    KWInternal.getInstance().getTrackClient().reportMd(TrackModule.MaiDianType.CLICK, module);
                }
            } catch (JSONException e) {
            }
        }
    }

    public static class Builder {
        /**
         * build passes this same list, not a copy, so interceptors added to the builder after
         * build also take part in the built instance.
         */
        private List<IUrlInterceptor> interceptors = new ArrayList<IUrlInterceptor>();

        public Builder addInterceptor(IUrlInterceptor interceptor) {
            if (interceptors == null) {
                throw new IllegalStateException("interceptors == null");
            }
            interceptors.add(interceptor);
            return this;
        }

        public UrlInterceptor build() {
            UrlInterceptor interceptor = new UrlInterceptor(this);
            return interceptor;
        }
    }
}
