package com.quarinex.kibana;

import com.quarinex.component.function.kibana.IKWKibanaer;
import com.quarinex.component.function.kibana.KWKibanaException;

import android.content.Context;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;

/**
 * The app's remote log reporter (KWInternal's kibanaer): reports go to KWKibanaWorker, which posts
 * them to the log collector, after the filter of the config centre's monitor settings lets them
 * through. Reporting is on while the settings say android_valid "1"; a request to a black-listed
 * domain path or to the log host itself is never reported; an answer whose code the settings list
 * as normal for its service is no business error and is not reported.
 */
public class KWKibanaer implements IKWKibanaer {

    private final KWKibanaWorker worker;
    private final KWKibanaFilter4Retailo2o filter;

    private KWKibanaer(Builder builder) {
        worker = new KWKibanaWorker(builder.context, builder.debug, builder.appname, builder.deviceid);
        filter = new KWKibanaFilter4Retailo2o(builder.kibanaDomain);
        // the built-in settings until the config centre hands over its own
        filter.kwSetConfigJson(null);
    }

    @Override
    public void kwSetFilterConfig(String json) {
        filter.kwSetConfigJson(json);
    }

    @Override
    public void kwReportKibanaException(final KWKibanaException exception) {
        whenReported(filter.kwSwitchOn(), new Runnable() {
            @Override
            public void run() {
                worker.kwReportKibanaException(exception);
            }
        });
    }

    @Override
    public void kwReportRequestError(final String method, final String url, final Map<String, String> params,
                                     final Map<String, String> headers, final Exception e) {
        whenReported(both(filter.kwSwitchOn(), not(filter.kwHostFilter(url))), new Runnable() {
            @Override
            public void run() {
                worker.kwReportRequestError(method, url, params, headers, e);
            }
        });
    }

    @Override
    public void kwReportBusError(final String method, final String url, final Map<String, String> params,
                                 final Map<String, String> headers, final String response) {
        whenReported(both(both(filter.kwSwitchOn(), not(filter.kwHostFilter(url))),
                not(filter.kwErrorCodeFilter(url, response))), new Runnable() {
            @Override
            public void run() {
                worker.kwReportBusError(method, url, params, headers, response);
            }
        });
    }

    @Override
    public void kwReportResponse(final Response response, final String resp) {
        String url = response.request().url().toString();
        Observable<Boolean> report = both(filter.kwSwitchOn(), not(filter.kwHostFilter(url)));
        if (response.isSuccessful()) {
            report = both(report, not(filter.kwErrorCodeFilter(url, resp)));
        }
        whenReported(report, new Runnable() {
            @Override
            public void run() {
                worker.kwReportResponse(response, resp);
            }
        });
    }

    /** Runs the report when the filter says yes; a filter that fails (no settings for it) says no. */
    private static void whenReported(Observable<Boolean> filter, final Runnable report) {
        filter.onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean yes) {
                        if (yes) {
                            report.run();
                        }
                    }
                });
    }

    private static Observable<Boolean> both(Observable<Boolean> a, Observable<Boolean> b) {
        return Observable.zip(a, b, new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean x, Boolean y) {
                return x && y;
            }
        });
    }

    private static Observable<Boolean> not(Observable<Boolean> a) {
        return a.map(new io.reactivex.functions.Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean x) {
                return !x;
            }
        });
    }

    public static class Builder {
        private final Context context;
        private String appname;
        private boolean debug;
        private String deviceid;
        private String kibanaDomain;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppname(String appname) {
            this.appname = appname;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDeviceid(String deviceid) {
            this.deviceid = deviceid;
            return this;
        }

        public Builder setKibanaDomain(String kibanaDomain) {
            this.kibanaDomain = kibanaDomain;
            return this;
        }

        public IKWKibanaer build() {
            return new KWKibanaer(this);
        }
    }
}
