package com.quarinex.kidgosocket.http;

/**
 * The group socket looks up its hosts as kidsocket does.
 */
public class HttpUtil extends com.quarinex.kidsocket.http.HttpUtil {
}
