/*
 * Keeps a process-wide map from a page URL to the first image URL found in that page, filled by
 * JavaScript run in a registered WebView. setCurrentWebview must be called before
 * readFirstImgFormHtmlSource, which loads a javascript: URL asking window.localjs to call
 * receiveJsResult with the page's first img src and its location. receiveJsResult then stores that
 * pair through addUrlImage. Keys are URL-decoded on both put and get, so the encoded and decoded
 * forms of a URL match.
 */
package com.lorlera.customapplication.share;

import android.os.Bundle;
import android.webkit.WebView;

import com.quarinex.framework.log.LogUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ShareImgExtraManaer {
    /**
     * A single static map is shared by all callers, and a later result for the same URL replaces
     * the earlier one.
     */
    private static Map<String, String> imageMap = new HashMap<String, String>();
    public static String getUrlImage(String url) {
        try {
            // If decoding throws, for example on a malformed percent escape or a null url, the raw
            // url is used as the key.
            url = URLDecoder.decode(url);
        } catch (Throwable e) {
        }
        return imageMap.get(url);
    }

    private static WebView currentWebview;

    public static void setCurrentWebview(WebView currentWebview) {
        ShareImgExtraManaer.currentWebview = currentWebview;

    }

    public static void addUrlImage(String url, String currentImage) {
        try {
            url = URLDecoder.decode(url);
        } catch (Throwable e) {
        }
        imageMap.put(url, currentImage);

    }

    public static void readFirstImgFormHtmlSource() {
        try {
            if (currentWebview != null) {
                try {
                    // The JSON names this class and receiveJsResult, with entries keyed
                    // jsexecutekey (the first img src, or empty when the page has none) and url
                    // (window.location.href). These keys must match the ones receiveJsResult
                    // reads.
                    final String jsSrt = "javascript:window.localjs.invokeNativeMethod('{\"targetClass\":\"com.lorlera.customapplication.share.ShareImgExtraManaer\"," + "\"methodType\":\"0\","
                            + "\"methodName\":\"receiveJsResult\", \"methodArgsTypes\" : \"b\","
                            + "\"parm\":[{\"parmClass\":\"s\",\"parmKey\":\"jsexecutekey\", \"parmValue\":\"'+''+(document.getElementsByTagName('img').length>0?document.getElementsByTagName('img')[0].src || document.getElementsByTagName('img')[0].lazy-src:\"\")+''+'\"},"
                            + "{\"parmClass\":\"s\",\"parmKey\":\"url\", \"parmValue\":\"'+window.location.href+'\"}]}')";
                    // Load failures are swallowed, and nothing is stored until the page calls
                    // back.
                    currentWebview.loadUrl(jsSrt);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Called on an instance through the bridge, but it only writes to the static map, so any
     * instance gives the same result.
     */
    public void receiveJsResult(Bundle bundle) {
        String s = bundle.getString("jsexecutekey");
        String url = bundle.getString("url");
        addUrlImage(url, s);
        LogUtils.i(ShareImgExtraManaer.class.getName() + "image=" + s + "\nurl=" + url);
    }

    /**
     * Prints the same script string that readFirstImgFormHtmlSource builds.
     */
    public static void main(final String[] args) {
        final String jsSrt = "javascript:window.localjs.invokeNativeMethod('{\"targetClass\":\"com.lorlera.customapplication.share.ShareImgExtraManaer\"," + "\"methodType\":\"0\","
                + "\"methodName\":\"receiveJsResult\", \"methodArgsTypes\" : \"b\","
                + "\"parm\":[{\"parmClass\":\"s\",\"parmKey\":\"jsexecutekey\", \"parmValue\":\"'+''+(document.getElementsByTagName('img').length>0?document.getElementsByTagName('img')[0].src || document.getElementsByTagName('img')[0].lazy-src:\"\")+''+'\"},"
                + "{\"parmClass\":\"s\",\"parmKey\":\"url\", \"parmValue\":\"'+window.location.href+'\"}]}')";
        System.out.print(jsSrt);
    }
}
