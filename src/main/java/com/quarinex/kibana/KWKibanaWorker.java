/*
 * Sends diagnostic reports to a remote collector as JSON, each built and posted on a background
 * thread without blocking the caller. Every public report method builds an "info" string of
 * "##"-separated key:value segments. It zips that string with a shared block of device, app and
 * account fields from kwGenerateParams, and for request-based reports also with the request host.
 * The merged JSON is then posted through KidPrismService. Each chain is subscribed right away and
 * runs once. The reply and any failure are consumed by empty handlers, so nothing is returned to
 * the caller.
 */
package com.quarinex.kibana;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarinex.component.function.kibana.IKWKibanaer;
import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.KWInternal;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class KWKibanaWorker implements IKWKibanaer {
    /**
     * Values for the "logtype" field. The server type tags HTTP-level failures (request errors,
     * status 400 and above), and the logic type tags failures reported against a response the
     * server did deliver.
     */
    private final String LOG_TYPE_SERVER = "serverexception";
    private final String LOG_TYPE_LOGIC = "logicexception";


    /**
     * Set once by the constructor and read later on the io thread by the report chains; debug
     * selects the "env" value and appname and deviceId are sent only when non-empty.
     */
    private Context context;
    private boolean debug;
    private String appname;
    private String deviceId;

    public KWKibanaWorker(Context context, boolean debug, String appname, String deviceId) {
        this.context = context;
        this.debug = debug;
        this.appname = appname;
        this.deviceId = deviceId;
    }


    @Override
    public void kwReportKibanaException(final KWKibanaException exception) {
        // Deferring means the exception's data map is read at subscription, on the io thread, and
        // anything thrown there becomes an error signal instead of reaching the caller.
        Observable<String> infoObservable = Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                Map<String, String> dataMap = exception.getDataJson();
                StringBuffer stringBuffer = new StringBuffer();
                if (dataMap != null) {
                    Set<Map.Entry<String, String>> entries = dataMap.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Entries with an empty key or value are skipped, so a map of {code:"7",
                        // note:""} yields only "##code:7"; a null map yields an empty string.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            stringBuffer.append("##").append(key).append(":").append(value);
                        }
                    }
                }
                return Observable.just(stringBuffer.toString());
            }
        });

        // Both sources emit exactly one item, so the zip emits once; this report gets only "info"
        // on top of the shared fields, with no domain, logtype or method.
        Observable.zip(infoObservable, kwGenerateParams(), new BiFunction<String, JSONObject, String>() {
            @Override
            public String apply(String s, JSONObject jsonObject) throws Exception {
                jsonObject.put("info", s);
                return jsonObject.toString();
            }
        }).flatMap(new Function<String, ObservableSource<KibanaRespModel>>() {
            @Override
            public ObservableSource<KibanaRespModel> apply(String s) throws Exception {
                // The finished JSON text is sent as the raw request body with a UTF-8 JSON content
                // type.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                return KWServiceGenerator.createService(KidPrismService.class).kwPostKibana(body);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KibanaRespModel>() {
                    // The reply and any error are dropped here; a failed post leaves no trace for
                    // the caller.
                    @Override
                    public void accept(KibanaRespModel kibanaRespModel) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    @Override
    public void kwReportRequestError(final String method, final String url, final Map<String, String> params, final Map<String, String> headers, final Exception e) {
        // Starts from the request URL, params and headers, then appends what the failed HTTP reply
        // carried, when there was one.
        Observable<String> infoObservable = kwGenerateInfo(url, params, headers)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        StringBuffer buffer = new StringBuffer(s);
                        // Only a Volley error with a network response adds status, headers and
                        // body; timeouts or other exceptions leave just the request part.
                        if (e instanceof VolleyError) {
                            VolleyError volleyError = (VolleyError) e;
                            if (volleyError.networkResponse != null) {
                                String responseStr;
                                try {
                                    // The body bytes are decoded with the charset named in the
                                    // reply headers, as Volley parses it.
                                    responseStr = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
                                } catch (UnsupportedEncodingException e1) {
                                    // If that charset is unknown, the bytes are decoded with the
                                    // platform default charset.
                                    responseStr = new String(volleyError.networkResponse.data);
                                }
                                Gson gson = new GsonBuilder()
                                        .setPrettyPrinting()
                                        .disableHtmlEscaping()
                                        .create();
                                // For a 500 reply this adds "##statusCode:500", then the
                                // pretty-printed header map, then the raw body text.
                                buffer.append("##")
                                        .append("statusCode:").append(volleyError.networkResponse.statusCode)
                                        .append("##").append("responseHeaders:").append(gson.toJson(volleyError.networkResponse.headers))
                                        .append("##").append("response:").append(responseStr);

                            }
                        }

                        return buffer.toString();
                    }
                });

        // The domain source parses the URL, so a malformed URL fails the whole chain and nothing
        // is posted.
        Observable.zip(infoObservable, kwGenerateDomain(url), kwGenerateParams(), new Function3<String, String, JSONObject, String>() {
            @Override
            public String apply(String s, String s2, JSONObject jsonObject) throws Exception {
                jsonObject.put("domain", s2);
                jsonObject.put("info", s);
                jsonObject.put("logtype", LOG_TYPE_SERVER);
                jsonObject.put("method", method);
                return jsonObject.toString();
            }
        })
                .flatMap(new Function<String, ObservableSource<KibanaRespModel>>() {
                    @Override
                    public ObservableSource<KibanaRespModel> apply(String s) throws Exception {
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                        return KWServiceGenerator.createService(KidPrismService.class).kwPostKibana(body);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KibanaRespModel>() {
                    @Override
                    public void accept(KibanaRespModel kibanaRespModel) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @Override
    public void kwReportBusError(final String method, final String url, final Map<String, String> params, final Map<String, String> headers,
                                 final String response) {
        // Business errors reuse the request info and add the response text as given, for example
        // "...##response:{...}".
        Observable<String> infoObservable = kwGenerateInfo(url, params, headers).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return new StringBuffer(s).append("##")
                        .append("response:").append(response).toString();
            }
        });


        Observable.zip(infoObservable, kwGenerateDomain(url), kwGenerateParams(), new Function3<String, String, JSONObject, String>() {
            @Override
            public String apply(String s, String s2, JSONObject jsonObject) throws Exception {
                jsonObject.put("domain", s2);
                jsonObject.put("info", s);
                // Unlike kwReportRequestError, this path marks the report as a logic failure even
                // though the HTTP call itself succeeded.
                jsonObject.put("logtype", LOG_TYPE_LOGIC);
                jsonObject.put("method", method);
                return jsonObject.toString();
            }
        })
                .flatMap(new Function<String, ObservableSource<KibanaRespModel>>() {
                    @Override
                    public ObservableSource<KibanaRespModel> apply(String s) throws Exception {
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                        return KWServiceGenerator.createService(KidPrismService.class).kwPostKibana(body);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KibanaRespModel>() {
                    @Override
                    public void accept(KibanaRespModel kibanaRespModel) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }


    @Override
    public void kwReportResponse(final Response response, final String resp) {

        // Deferring moves all the work, including URL parsing and header formatting, onto the io
        // thread chosen by subscribeOn.
        Observable.defer(new Callable<ObservableSource<Response>>() {
            @Override
            public ObservableSource<Response> call() throws Exception {
                return Observable.just(response);
            }
        }).flatMap(new Function<Response, Observable<String>>() {
            @Override
            public Observable<String> apply(final Response response) throws Exception {
                // Request details come from the OkHttp response itself, so the URL, method and
                // headers are those of the call that was actually sent.
                final Request request = response.request();
                Observable<String> domainObservable = Observable.defer(new Callable<ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> call() throws Exception {
                        // Only the host part of the request URL is kept; scheme, port, path and
                        // query are dropped.
                        return Observable.just(new URL(request.url().toString()).getHost());
                    }
                });

                Observable<String> infoObservable = Observable.defer(new Callable<ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> call() throws Exception {

                        StringBuffer buffer = new StringBuffer();
                        buffer.append("##").append("requestUrl:").append(request.url().toString()).append("##");
                        // Only form bodies have their fields listed; a JSON or multipart body adds
                        // nothing between the URL and the headers.
                        if (request.body() instanceof FormBody) {
                            buffer.append("params:");
                            FormBody body = (FormBody) request.body();
                            int size = body.size();
                            for (int i = 0; i < size; i++) {
                                // Names and values stay URL-encoded and each pair ends with a
                                // comma, so fields a=1 and b=x y give "params:a=1,b=x+y,".
                                buffer.append(body.encodedName(i))
                                        .append("=")
                                        .append(body.encodedValue(i))
                                        .append(",");
                            }
                        }
                        // The response body is passed in separately as resp, since an OkHttp body
                        // can be read only once.
                        buffer.append("##").append("headers:").append(request.headers().toString())
                                .append("##").append("statusCode:").append(response.code())
                                .append("##").append("responseHeaders:").append(response.headers().toString())
                                .append("##").append("response:").append(resp);
                        return Observable.just(buffer.toString());
                    }
                });

                // Returned as the inner source of flatMap; it emits a single JSON string, which
                // the next flatMap posts.
                return Observable.zip(domainObservable, infoObservable, kwGenerateParams(), new Function3<String, String, JSONObject, String>() {
                    @Override
                    public String apply(String s, String s2, JSONObject jsonObject) throws Exception {
                        jsonObject.put("domain", s);
                        jsonObject.put("info", s2);
                        jsonObject.put("method", response.request().method());
                        int code = response.code();
                        // A 404 is tagged serverexception and a 204 logicexception; a 302 or any
                        // code below 200 gets no logtype key at all.
                        if (code >= 400) {
                            jsonObject.put("logtype", LOG_TYPE_SERVER);
                        } else if (code >= 200 && code < 300) {
                            jsonObject.put("logtype", LOG_TYPE_LOGIC);
                        }

                        return jsonObject.toString();
                    }
                });
            }
        }).flatMap(new Function<String, ObservableSource<KibanaRespModel>>() {
            @Override
            public ObservableSource<KibanaRespModel> apply(String s) throws Exception {
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                return KWServiceGenerator.createService(KidPrismService.class).kwPostKibana(body);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KibanaRespModel>() {
                    @Override
                    public void accept(KibanaRespModel kibanaRespModel) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * Deferred so that a malformed URL surfaces as an error signal in the zip rather than being
     * thrown from the public method.
     */
    private Observable<String> kwGenerateDomain(final String url) {
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                return Observable.just(new URL(url).getHost());
            }
        });
    }

    /**
     * The params and headers maps are serialized as pretty-printed JSON; HTML escaping is disabled
     * so characters such as < and = stay literal in the log text.
     */
    private Observable<String> kwGenerateInfo(final String url, final Map<String, String> params, final Map<String, String> headers) {
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                Gson gson = new GsonBuilder()
                        .setPrettyPrinting()
                        .disableHtmlEscaping()
                        .create();
                StringBuffer buffer = new StringBuffer();
                buffer.append("##").append("requestUrl:").append(url)
                        .append("##").append("params:").append(gson.toJson(params))
                        .append("##").append("headers:").append(gson.toJson(headers));
                return Observable.just(buffer.toString());
            }
        });
    }

    /**
     * Wrapped with map so the fields, including the timestamp, network type and account data, are
     * gathered at subscription time on the io thread, not when the report call is made.
     */
    private Observable<JSONObject> kwGenerateParams() {
        return Observable.just(context).map(new Function<Context, JSONObject>() {
            @Override
            public JSONObject apply(Context context) throws Exception {
                JSONObject options = new JSONObject();
                options.put("device", "android");
                // Brand and model are joined with no separator.
                options.put("devicetype", Build.BRAND + Build.MODEL);
                options.put("os", Build.VERSION.RELEASE);
                // The debug flag from the constructor decides which environment the collector
                // files the report under.
                options.put("env", debug ? "test" : "pro");
                if (!TextUtils.isEmpty(appname)) {
                    options.put("app", appname);
                }
                String appVersion = kwAppVersion(context);
                if (!TextUtils.isEmpty(appVersion)) {
                    options.put("version", appVersion);
                }
                // Account fields are added only while a signed-in account exists, and only those
                // that are non-empty.
                IAuthAccount account = KWInternal.getInstance().getAuthAccount();
                if (account != null) {
                    String uid = account.getUid();
                    if (!TextUtils.isEmpty(uid)) {
                        options.put("uid", uid);
                    }
                    String phone = account.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        options.put("phone", phone);
                    }
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    options.put("deviceid", deviceId);
                }
                String netType = kwNetType();
                if (!TextUtils.isEmpty(netType)) {
                    options.put("nettype", netType);
                }
                String carrier = kwCarrier();
                if (!TextUtils.isEmpty(carrier)) {
                    options.put("carrier", carrier);
                }
                // Milliseconds since the epoch, taken when the chain runs.
                options.put("timestamp", System.currentTimeMillis());
                return options;
            }
        });
    }


    /**
     * Returns the installed package's versionName, or null if the package lookup fails; a null or
     * empty value keeps "version" out of the report.
     */
    private String kwAppVersion(Context context) {

        String versionName = null;
        try {
            PackageManager packageManage = context.getPackageManager();
            PackageInfo packageInfo = packageManage.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // version stays null
        }
        return versionName;
    }


    private String kwNetType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as no network.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else {

                // Every connected type other than Wi-Fi, such as mobile or Ethernet, is reported
                // as WAN.
                return "WAN";
            }
        } else {
            return "NotNet";
        }
    }


    /**
     * Returns the SIM operator name as the telephony service reports it; an empty name is left out
     * of the report by kwGenerateParams.
     */
    private String kwCarrier() {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }
}
