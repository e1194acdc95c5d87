/*
 * Reads the current city code and name from the host app proxy, returning an empty string when the
 * lookup throws, including when no instance or proxy is set.
 */
package com.quarinex.kidim.base.bridge.kidlib;

import com.quarinex.component.internal.KWInternal;

public class KWIMAppProxyWrapper {

    public static String kwGetCityCode() {
        try {
            return KWInternal.getInstance().getAppProxy()
                    .getCityCode();
        } catch (Throwable e) {

        }
        return "";
    }

    public static String kwGetCityName() {
        try {
            return KWInternal.getInstance().getAppProxy()
                    .getCityName();
        } catch (Throwable e) {

        }
        return "";
    }
}
