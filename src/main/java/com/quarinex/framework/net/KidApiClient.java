/*
 * Sends HTTP requests through a shared Volley queue and hands the results to IKWApiClient
 * callbacks. Every get, post, put and delete overload funnels into post2Volley. It fills null
 * parameter values, calls onStart, appends query parameters for GET and DELETE, and builds a
 * StringRequest whose headers merge generated headers, per-call option headers and generated
 * cookies. Each response is reported through kwKibanaBus and each Volley error through
 * kwKibanaRequest before the callback is told; successes are parsed by JsonParser against the
 * callback's onSuccess type. A Builder must be created first, because its constructor initialises
 * the VolleyCore singleton that every request is added to.
 */
package com.quarinex.framework.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quarinex.component.function.net.ApiClientOptions;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.framework.exception.KidConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class KidApiClient implements IKWApiClient {

    private Context context;
    private KidHeaders headers;
    private KidCookies cookies;

    private String appName;
    private String appVersion;

    private boolean debug;
    private int timeout;
    private int retryTime;//重试次数
    
    /**
     * Reachable only through Builder.build. It copies the builder's values, so changing the
     * Builder afterwards does not affect a client already built.
     */
    private KidApiClient(Builder builder) {
        debug = builder.debug;
        timeout = builder.timeout;
        context = builder.context;
        appName = builder.appName;
        appVersion = builder.appVersion;
        headers = builder.headers;
        cookies = builder.cookies;
        retryTime = builder.retryTime;
    }

    /**
     * For each verb, the shorter overloads pass null options and then a null tag, so every call
     * lands in post2Volley.
     */
    @Override
    public void get(String url, Map<String, String> params,
            Callback callback) {
        get(url, params, null, callback);
    }

    @Override
    public void get(String url, Map<String, String> params,
            ApiClientOptions options, Callback callback) {
        get(null, url, params, options, callback);
    }

    @Override
    public void get(Object tag, String url, Map<String, String> params,
            ApiClientOptions options, Callback callback) {
        post2Volley(tag, Method.GET, url, params, options, callback);
    }

    @Override
    public void post(String url, Map<String, String> params,
            Callback callback) {
        post(url, params, null, callback);
    }

    @Override
    public void post(String url, Map<String, String> params,
            ApiClientOptions options, Callback callback) {
        post(null, url, params, options, callback);
    }

    @Override
    public void post(Object tag, String url, Map<String, String> params,
            ApiClientOptions options, Callback callback) {
        post2Volley(tag, Method.POST, url, params, options, callback);
    }

    @Override
    public void put(String url, Map<String, String> params,
            Callback callback) {
        put(url, params, null, callback);
    }

    @Override
    public void put(String url, Map<String, String> params,
            ApiClientOptions options, Callback callback) {
        put(null, url, params, options, callback);
    }

    @Override
    public void put(Object tag, String url, Map<String, String> params,
            ApiClientOptions options, Callback callback) {
        post2Volley(tag, Method.PUT, url, params, options, callback);
    }

    @Override
    public void delete(String url, Map<String, String> params,
            Callback callback) {
        delete(url, params, null, callback);
    }

    @Override
    public void delete(String url, Map<String, String> params,
            ApiClientOptions options, Callback callback) {
        delete(null, url, params, options, callback);
    }

    @Override
    public void delete(Object tag, String url, Map<String, String> params,
            ApiClientOptions options, Callback callback) {
        post2Volley(tag, Method.DELETE, url, params, options, callback);
    }

    @Override
    public void cancel(Object tag) {
        // Cancels the queued requests carrying this tag, as set on the request in post2Volley.
        VolleyCore.getInstance().cancelAll(tag);
    }

    @Override
    public void postJson(String url, String params) {
        // Sends a JSON POST with no listeners and no tag, so its outcome reaches no callback and
        // cancel cannot target it.
        postJson2Volley(url, params);
    }

    @Override
    public Map<String, String> kwGetHeaders(Map<String, String> params) {
        // Gives the headers a request would carry, minus per-call option headers. When cookies
        // exist, the formatted Cookie line replaces any Cookie among the generated headers.
        Map<String, String> map = new HashMap<>();
        Map<String, String> tmpHeaders = headers.generateHeaders(params);
        if (tmpHeaders != null && !tmpHeaders.isEmpty()) {
            map.putAll(tmpHeaders);
        }
        Map<String, String> tmpCookies = cookies.generateCookies(params);
        if (tmpCookies != null && !tmpCookies.isEmpty()) {
            map.put("Cookie", formatCookie(tmpCookies));
        }
        return map;
    }

    private void post2Volley(Object tag, final int method, final String url,
            final Map<String, String> params, final ApiClientOptions options,
            final Callback callback) {
        // A null or empty url returns silently: no onStart, no callback and no request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Replaces null values with an empty string in the caller's own map, so both the query
        // string and the form body see empty values instead of nulls.
        checkParams(params);
        final String finalUrl = url;
        dispatchOnStart(callback);

        final Listener<String> listener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                kwKibanaBus(method, finalUrl, params, options, String.valueOf(response));
                // String.valueOf turns a null response into the text "null", which is not empty
                // and goes on to parsing; only a true empty string takes this branch.
                if (TextUtils.isEmpty(String.valueOf(response))) {
                    // 数据为空
                    dispatchOnFail(finalUrl, new KidException(KidConstants.ERR_EMPTY), callback, String.valueOf(response));
                } else {
                    dispatchOnSuccess(finalUrl, String.valueOf(response), callback);
                }
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                kwKibanaRequest(method, finalUrl, params, options, error);

                KidException kidException = new KidException(error);
                dispatchOnFail(finalUrl, kidException, callback, null);
            }
        };

        // Query parameters are appended before KWServerSetting.redirect sees the url, so the
        // redirect gets the full address.
        String actualUrl = KWServerSetting.redirect(bindParamsIfNeed(method, url, params));

        StringRequest request = new StringRequest(method, actualUrl, listener,
                errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the form-encoded body for POST and PUT; for GET and
                // DELETE the same values already sit in the query string.
                return params == null ? super.getParams() : params;
            }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Precedence from lowest to highest: Volley's base headers, generated headers,
                // option headers, then the generated Cookie line, which replaces any Cookie given
                // in options. Headers and cookies are regenerated each time Volley asks for them.
                Map<String, String> map = new HashMap<>(super.getHeaders());
                Map<String, String> tmpHeaders = headers.generateHeaders(params);
                if (tmpHeaders != null && !tmpHeaders.isEmpty()) {
                    map.putAll(tmpHeaders);
                }

                if (options != null && options.getHeaders() != null) {
                    map.putAll(options.getHeaders());
                }

                Map<String, String> tmpCookies = cookies.generateCookies(params);
                if (tmpCookies != null && !tmpCookies.isEmpty()) {
                    String cook = formatCookie(tmpCookies);
                    map.put("Cookie", cook);
                }
                return map;
            }

        };

        // Untagged requests cannot be reached by cancel(tag).
        if(tag != null){
            request.setTag(tag);
        }
        // 设置超时和重试次数
        request.setRetryPolicy(new DefaultRetryPolicy(
                timeout,
                retryTime,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy set above starts at timeout milliseconds and allows retryTime retries.
        // With the default backoff multiplier of 1, each retry doubles the timeout, so the
        // defaults give attempts of 10, 20, 40 and 80 seconds. Caching is off, so every call goes
        // to the network.
        request.setShouldCache(false);
        VolleyCore.getInstance().addRequest(request);
    }

    private void dispatchOnStart(Callback callback) {
        if (callback != null) {
            callback.onStart();
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchOnSuccess(String url, String data, Callback callback) {
        if (callback != null) {
            try {
                // A parse failure is routed to the fail path with the raw data, so onSuccess is
                // not reached.
                callback.onSuccess(JsonParser.kidJsonParse(data, callback));
            } catch (KidException e) {
                dispatchOnFail(url, new KidException(KidConstants.ERR_PARSE), callback, data);
            }
        }
    }

    private void dispatchOnFail(String url, KidException e, Callback callback, String data) {
        if (callback != null) {
            callback.onFail(new KidException(KidConstants.ERR_NET, 1));
        }
    }

    /**
     * Only GET and DELETE get a query string; other methods, and empty or null params, return the
     * url as given.
     */
    private String bindParamsIfNeed(int method, String url,
                                    Map<String, String> params) {
        StringBuilder urlBuilder = new StringBuilder(url);
        if (method == Method.GET || method == Method.DELETE) {
            if (params == null || params.isEmpty()) {
                return urlBuilder.toString();
            }

            // Example: "/p" with {a="1", b="x y"} becomes "/p?a=1&b=x+y", while "/p?k=0" would
            // continue with "&". Pair order follows the map's iteration.
            urlBuilder.append(url.contains("?") ? "&" : "?");
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                if (value == null) {
                    value = "";
                }
                try {
                    urlBuilder.append(URLEncoder.encode(key, "UTF-8")).append("=")
                            .append(URLEncoder.encode(value, "UTF-8")).append("&");
                } catch (UnsupportedEncodingException ignore) {
                }
            }
            // Drops the trailing "&" left after the last pair.
            urlBuilder.deleteCharAt(urlBuilder.lastIndexOf("&"));
        }
        return urlBuilder.toString();
    }

    /**
     * Joins entries as key=value in map order, each followed by ";", with no encoding; {a=1, b=2}
     * gives "a=1;b=2;".
     */
    private String formatCookie(Map<String, String> cookies) {
        StringBuilder sb = new StringBuilder();
        Set<Entry<String, String>> entries = cookies.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append(";");
        }
        return sb.toString();
    }
    
    /**
     * Same format as formatCookie, but the smstoreinfo value is URL-decoded first. It is used only
     * to build header copies for the report methods, so the request itself keeps the encoded
     * value.
     */
    private String formatCookieDecode(Map<String, String> cookies) {
        StringBuilder sb = new StringBuilder();
        Set<Entry<String, String>> entries = cookies.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            
            if (TextUtils.equals("smstoreinfo", key)) {
                value = URLDecoder.decode(value);
            }
            
            sb.append(key).append("=").append(value).append(";");
        }
        return sb.toString();
    }

    /**
     * A non-null map must be mutable, since values are written back into it; rewriting existing
     * keys leaves the key set being iterated unchanged.
     */
    private void checkParams(Map<String, String> map) {
        if (map != null) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                String value = map.get(key);
                if (value == null) {
                    value = "";
                }
                map.put(key, value);
            }
        }
    }

    /**
     * A null or unparsable params string leaves the body null. Retries are fixed at 3 here, with
     * the builder's timeout.
     */
    private void postJson2Volley(String url, String params) {
        JSONObject body = null;
        try {
            body = params == null ? null : new JSONObject(params);
        } catch (JSONException ignore) {
        }
        JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, body, null, null);
        request.setRetryPolicy(new DefaultRetryPolicy(
                timeout,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        VolleyCore.getInstance().addRequest(request);
    }
    
    /**
     * Defaults are a 10000 ms timeout, 3 retries, no headers and no cookies. The constructor
     * initialises VolleyCore with the application context rather than the context passed in.
     */
    public static final class Builder {
        private final int TIME_OUT = 10000;

        private boolean debug;
        private int timeout = TIME_OUT;
        private Context context;
        private KidHeaders headers;
        private KidCookies cookies;

        private String appName;
        private String appVersion;

        private int retryTime = 3;

        public Builder(Context context) {
            this.context = context;
            this.headers = KidHeaders.NO_HEADERS;
            this.cookies = KidCookies.NO_COOKIES;

            VolleyCore.getInstance().init(context.getApplicationContext());
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setTimeout(int timeout) {
            // Only non-positive values are rejected; the value becomes Volley's initial timeout in
            // milliseconds.
            if (timeout <= 0) {
                throw new IllegalArgumentException("timeout too small");
            }
            if (timeout > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("timeout too large");
            }
            this.timeout = timeout;
            return this;
        }

        public Builder setHeaders(KidHeaders headers) {
            // Refusing null keeps headers and cookies non-null, which matters because the client
            // calls generateHeaders and generateCookies on them without checks.
            if (headers == null) {
                throw new NullPointerException("headers == null");
            }
            this.headers = headers;
            return this;
        }

        public Builder setCookies(KidCookies cookies) {
            if (cookies == null) {
                throw new NullPointerException("cookies == null");
            }
            this.cookies = cookies;
            return this;
        }

        public Builder setRetryTime(int time){
            // No range check is made; the value goes straight to DefaultRetryPolicy as the maximum
            // number of retries, so 0 means a single attempt.
            this.retryTime = time;
            return this;
        }

        public KidApiClient build() {
            return new KidApiClient(this);
        }
    }

    /**
     * Rebuilds the request's header map, with a decoded Cookie line, and passes it with the
     * response text to the Kibanaer's bus report. Nothing is reported when KWInternal or its
     * Kibanaer is absent.
     */
    private void kwKibanaBus(int method, String url, Map<String, String> params, ApiClientOptions options, String kwData) {
        // 头信息
        Map<String, String> kwHeaders = new HashMap<>();
        Map<String, String> tmpHeaders = headers.generateHeaders(params);
        if (tmpHeaders != null && !tmpHeaders.isEmpty()) {
            kwHeaders.putAll(tmpHeaders);
        }

        if (options != null && options.getHeaders() != null) {
            kwHeaders.putAll(options.getHeaders());
        }

        Map<String, String> tmpCookies = cookies.generateCookies(params);
        if (tmpCookies != null && !tmpCookies.isEmpty()) {
            String cook = formatCookieDecode(tmpCookies);
            kwHeaders.put("Cookie", cook);
        }

        if (KWInternal.getInstance() != null && KWInternal.getInstance().getKibanaer() != null) {
            KWInternal.getInstance().getKibanaer().kwReportBusError(kwMethodDesc(method),
                    url, params, kwHeaders, kwData);
        }
    }

    /**
     * Assembles headers the same way as kwKibanaBus, but forwards the VolleyError to the
     * request-error report.
     */
    private void kwKibanaRequest(int method, String url, Map<String, String> params, ApiClientOptions options, VolleyError error) {
        // 头信息
        Map<String, String> kwHeaders = new HashMap<>();
        Map<String, String> tmpHeaders = headers.generateHeaders(params);
        if (tmpHeaders != null && !tmpHeaders.isEmpty()) {
            kwHeaders.putAll(tmpHeaders);
        }

        if (options != null && options.getHeaders() != null) {
            kwHeaders.putAll(options.getHeaders());
        }

        Map<String, String> tmpCookies = cookies.generateCookies(params);
        if (tmpCookies != null && !tmpCookies.isEmpty()) {
            String cook = formatCookieDecode(tmpCookies);
            kwHeaders.put("Cookie", cook);
        }

        if (KWInternal.getInstance() != null && KWInternal.getInstance().getKibanaer() != null) {
            KWInternal.getInstance().getKibanaer().kwReportRequestError(kwMethodDesc(method),
                    url, params, kwHeaders, error);
        }

    }

    /**
     * Turns Volley's method constant into a label for the reports; HEAD, OPTIONS, TRACE and PATCH
     * all share one combined label.
     */
    private String kwMethodDesc(int method) {
        String methodDesc;
        if (method == Method.GET) {
            methodDesc = "GET";
        } else if (method == Method.POST) {
            methodDesc = "POST";
        } else if (method == Method.DELETE) {
            methodDesc = "DELETE";
        } else if (method == Method.PUT) {
            methodDesc = "PUT";
        } else {
            methodDesc = "HEAD|OPTIONS|TRACE|PATCH";
        }
        return methodDesc;
    }
}
