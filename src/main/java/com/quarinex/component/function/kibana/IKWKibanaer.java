package com.quarinex.component.function.kibana;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports requests, answers and errors to Kibana.
 */
public interface IKWKibanaer {

    void kwReportKibanaException(KWKibanaException exception);

    void kwReportRequestError(String method, String url, Map<String, String> params,
                              Map<String, String> headers, Exception e);

    void kwReportBusError(String method, String url, Map<String, String> params,
                          Map<String, String> headers, String response);

    void kwReportResponse(Response response, String resp);

    /** A Retrofit request that failed on the network. */
    default void kwReportRetrofitException(Request request, IOException e) {
    }

    /** How long a request took, with its answer's headers and code. */
    default void kwReportKibanaRequestTime(long time, String url, String host,
                                           Map<String, String> responseHeaders, int code) {
    }

    /** An event of the live stream pusher (JSON). */
    default void kwLivePushEvent(String json) {
    }

    /** The filter settings from the CMS config (JSON). */
    default void kwSetFilterConfig(String json) {
    }

    /** An event of the live stream pusher or player. */
    default void kwLivePushEvent(org.json.JSONObject json) {
        kwLivePushEvent(json.toString());
    }
}
