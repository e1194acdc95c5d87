package com.lorlera.customapplication.util;

/**
 * The app's version helpers: the push part's getVersionCode (versionCode, 0 when unreadable).
 */
public class VersionUtil extends com.quarinex.kidpush.util.VersionUtil {
}
