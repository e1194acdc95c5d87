package com.quarinex.component.function.net;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The one setting that sends the app's requests for its own hosts (the *.example hosts the code names) to the
 * server replacement (stubs/server): the system property kw.server, e.g. http://127.0.0.1:8090. With it, a request
 * for https://host.example/path?q goes to http://127.0.0.1:8090/host.example/path?q; without it the app keeps the
 * hosts the code names.
 */
public final class KWServerSetting {

    public static final String KEY = "kw.server";

    private KWServerSetting() {
    }

    /** The only place the setting is read. */
    public static String server() {
        String server = System.getProperty(KEY);
        return server == null || server.isEmpty() ? null : server;
    }

    public static String redirect(String url) {
        String server = server();
        int start = url == null ? -1 : url.indexOf("://");
        if (server == null || start < 0) {
            return url;
        }
        String rest = url.substring(start + 3);
        String host = rest.split("[/?#:]", 2)[0];
        return host.endsWith(".example") ? server + "/" + rest : url;
    }

    /** A fixed address that the code names: this machine while the setting is on. */
    public static String host(String host) {
        return server() == null ? host : "127.0.0.1";
    }

    /** Redirects the requests of an OkHttp client. */
    public static Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            String url = request.url().toString();
            String to = redirect(url);
            return chain.proceed(to.equals(url) ? request : request.newBuilder().url(to).build());
        };
    }
}
