/*
 * Stand-in for UMLogUtils of Umeng's common SDK (not served): makeUrl turns the page named in an integration
 * log line into its address on Umeng's developer site.
 */
package com.umeng.commonsdk.debug;

public class UMLogUtils {

    public static String makeUrl(String page) {
        if (page == null || page.startsWith("http")) {
            return page;
        }
        return "https://developer.umeng.com/docs/" + page;
    }
}
