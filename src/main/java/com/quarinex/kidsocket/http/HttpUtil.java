package com.quarinex.kidsocket.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain blocking HTTP for the socket layer (host lookups); callers run it off the main thread.
 */
public class HttpUtil {

    private static final int TIMEOUT_MS = 15000;

    /**
     * With the setting kw.server (a system property, e.g. http://127.0.0.1:8090) a request for one of the app's
     * hosts, http(s)://HOST.example/PATH, goes to KW_SERVER/HOST.example/PATH instead.
     */
    static String redirect(String url) {
        String server = System.getProperty("kw.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int end = url.indexOf('/', start + 3);
        String host = url.substring(start + 3, end < 0 ? url.length() : end);
        return host.endsWith(".example") ? server + "/" + url.substring(start + 3) : url;
    }

    /**
     * GETs the url and returns the body as UTF-8 text; a status other than 2xx throws.
     */
    public static String doGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(redirect(url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("http " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
