/*
 * Routes get, post, put and delete calls to the shared API client registered in KWInternal,
 * passing each url through the registered converter first. Shorter overloads fill in null args,
 * null options and this service as the tag, and all of them end in the tagged overload. That way
 * cancel() can stop every request this service sent without an explicit tag.
 */
package com.quarinex.component.internal;

import com.quarinex.component.function.net.ApiClientOptions;
import com.quarinex.component.function.net.IKWApiClient;

import java.util.Map;

public class ApiService implements IApiService {

    /**
     * Captured once in the constructor, so a client set on KWInternal later is not seen here.
     * KWInternal.setClient therefore has to run before any ApiService is created.
     */
    private IKWApiClient kidApiClient;

    public ApiService() {

        if (KWInternal.getInstance() == null) {
            throw new IllegalStateException("Internal.instance == null");
        }

        kidApiClient = KWInternal.getInstance().getClient();
    }

    @Override
    public void get(String url, Callback callback) {
        get(url, null, callback);
    }

    @Override
    public void get(String url, Map<String, String> args, Callback callback) {
        get(url, args, null, callback);
    }

    /**
     * Supplies this service as the tag, which is the same tag cancel() hands to the client.
     */
    @Override
    public void get(String url, Map<String, String> args, final ApiClientOptions opt, Callback callback) {
        get(this, url, args, opt, callback);
    }

    @Override
    public void get(Object tag, String url, Map<String, String> args, ApiClientOptions opt, Callback callback) {
        // Conversion happens only in the tagged overloads, so each shortcut overload reaches
        // convert exactly once.
        kidApiClient.get(tag, convert(url), args, opt, callback);
    }

    @Override
    public void post(String url, Callback callback) {
        post(url, null, callback);
    }

    @Override
    public void post(String url, Map<String, String> args, Callback callback) {
        post(url, args, null, callback);
    }

    @Override
    public void post(String url, final Map<String, String> args, final ApiClientOptions opt, final Callback callback) {
         post(this, url, args, opt, callback);
    }

    @Override
    public void post(Object tag, String url, Map<String, String> args, ApiClientOptions opt, Callback callback) {
        kidApiClient.post(tag, convert(url), args, opt, callback);
    }

    @Override
    public void put(String url, Callback callback) {
        put(url, null, callback);
    }

    @Override
    public void put(String url, Map<String, String> args, Callback callback) {
        put(url, args, null, callback);
    }

    @Override
    public void put(String url, final Map<String, String> args, final ApiClientOptions opt, final Callback callback) {
        put(this, url, args, opt, callback);
    }

    @Override
    public void put(Object tag, String url, Map<String, String> args, ApiClientOptions opt, Callback callback) {
        kidApiClient.put(tag, convert(url), args, opt, callback);
    }

    @Override
    public void delete(String url, Callback callback) {
        delete(url, null, callback);
    }

    @Override
    public void delete(String path, Map<String, String> args, Callback callback) {
        delete(path, args, null, callback);
    }

    @Override
    public void delete(String url, Map<String, String> args, final ApiClientOptions opt, Callback callback) {
        delete(this, url, args, opt, callback);
    }

    @Override
    public void delete(Object tag, String url, Map<String, String> args, ApiClientOptions opt, Callback callback) {
        kidApiClient.delete(tag, convert(url), args, opt, callback);
    }

    @Override
    public void cancel() {
        // Cancels only requests tagged with this service: those from the shortcut overloads, or
        // from tagged overloads that were given this.
        kidApiClient.cancel(this);
    }

    @Override
    public void cancel(Object tag) {

    }

    @Override
    public void postJson(String url, String json) {
        // The url goes to the client as given, without the scheme conversion the other request
        // methods apply.
        kidApiClient.postJson(url, json);
    }

    @Override
    public Map<String, String> kwGetHeaders(Map<String, String> params) {
        return kidApiClient.kwGetHeaders(params);
    }

    /**
     * If no converter is registered or it throws, the exception is swallowed and the url comes
     * back unchanged, so conversion never stops a request from being sent.
     */
    private String convert(String url) {
        try {
            url = KWInternal.getInstance().getConverter().convertScheme(url);
        } catch (Exception e) {

        }
        return url;
    }


}
