package com.quarinex.hhc.util;

/**
 * Puts a page's request url in the form the module metadata keys its resources by: an http url is
 * looked up as its https twin, so a page loaded over either scheme finds the same cached file.
 */
public class UrlChange {

    public static String change(String url) {
        if (url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }
}
