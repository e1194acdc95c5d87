/*
 * Shared string constants for React Native bundle handling: short keys, the bundle list address,
 * the version key inside ext, and the Android bundle file suffix and platform name.
 */
package com.branero.rn.util;

public class RNConstants {
    public static final String RN_RNN = "rnn";
    public static final String RN_RNR = "rnr";
    public static final String RN_RNCOM = "rncom";

    public static final String URL_GET_BUNDLES = "https://cms.example/publish/997/rn.json";//bundle 信息列表地址
    public static final String RN_RN_VERSION = "rnversion";//ext 字段中，rn 版本号的key
    public static final String RN_BUNDLE_SUFFIX = ".android.jsbundle";
    public static final String RN_PLATFORM = "android";
}
