/*
 * Holds the WeChat app id and secret that the sharing code reads.
 */
package com.lorlera.outcomm.plugin.share;

public class Config {
    public static String WEICHAT_APPID = "YOUR_WEICHAT_APPID";
    public static String WEICHAT_SECRET = "YOUR_WEICHAT_SECRET";
}
