/*
 * Each verb comes in three overloads: the base form, one that adds per-request ApiClientOptions,
 * and one that also adds a tag, which is what cancel later matches. Callback exposes a start step,
 * a success step and a failure step that receives a KidException. KidHeaders and KidCookies are
 * hooks whose NO_ constants return null, meaning nothing extra is added.
 */
package com.quarinex.component.function.net;

import java.util.Map;

/**
 * The app's HTTP client: form requests with a callback, cancel by tag, fire-and-forget JSON posts,
 * and the headers every request carries (also used by the Retrofit services of KWServiceGenerator).
 */
public interface IKWApiClient {

    /**
     * Callback is used as a raw type in these signatures, so onSuccess receives an untyped object
     * unless the implementation narrows it.
     */
    void get(String url, Map<String, String> params, Callback callback);

    void get(String url, Map<String, String> params, ApiClientOptions options, Callback callback);

    void get(Object tag, String url, Map<String, String> params, ApiClientOptions options, Callback callback);

    void post(String url, Map<String, String> params, Callback callback);

    void post(String url, Map<String, String> params, ApiClientOptions options, Callback callback);

    void post(Object tag, String url, Map<String, String> params, ApiClientOptions options, Callback callback);

    void put(String url, Map<String, String> params, Callback callback);

    void put(String url, Map<String, String> params, ApiClientOptions options, Callback callback);

    void put(Object tag, String url, Map<String, String> params, ApiClientOptions options, Callback callback);

    void delete(String url, Map<String, String> params, Callback callback);

    void delete(String url, Map<String, String> params, ApiClientOptions options, Callback callback);

    void delete(Object tag, String url, Map<String, String> params, ApiClientOptions options, Callback callback);

    void cancel(Object tag);

    /**
     * postJson takes no callback, so its result and any errors are not visible to the caller.
     */
    void postJson(String url, String json);

    /**
     * Headers (Cookie included) for a request with the given parameters.
     */
    Map<String, String> kwGetHeaders(Map<String, String> params);

    interface Callback<T> {
        void onStart();

        void onSuccess(T data);

        void onFail(KidException e);
    }

    interface KidHeaders {
        /**
         * NO_HEADERS ignores its input and returns null rather than an empty map, so code calling
         * generateHeaders must handle null.
         */
        KidHeaders NO_HEADERS = new KidHeaders() {
            @Override
            public Map<String, String> generateHeaders(Map<String, String> headers) {
                return null;
            }
        };

        Map<String, String> generateHeaders(Map<String, String> headers);
    }

    interface KidCookies {
        /**
         * Like NO_HEADERS, returns null for any input map.
         */
        KidCookies NO_COOKIES = new KidCookies() {
            @Override
            public Map<String, String> generateCookies(Map<String, String> kidCookies) {
                return null;
            }
        };

        Map<String, String> generateCookies(Map<String, String> kidCookies);
    }
}
