/*
 * Intent extra keys that RNMainActivity reads to describe a bundle, plus the platform name and
 * bundle file suffix.
 */
package com.quarinex.react.util;

public class RNConstants {

    public final static String RN_RNN = "rnn";
    public final static String RN_RNR = "rnr";
    public final static String RN_RNCOM = "rncom";
    public final static String RN_RN_VERSION = "rnversion";

    public final static String RN_PLATFORM = "android";
    public final static String RN_BUNDLE_SUFFIX = ".android.jsbundle";

}
