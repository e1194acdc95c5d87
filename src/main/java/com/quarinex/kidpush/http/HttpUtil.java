package com.quarinex.kidpush.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The push reports' HTTP: kidsocket's GET, and the query they send.
 */
public class HttpUtil extends com.quarinex.kidsocket.http.HttpUtil {

    /**
     * The parameters as a query string, k1=v1&k2=v2, URL-encoded; a null value is sent empty.
     */
    public static String createContect(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
        }
        return query.toString();
    }
}
