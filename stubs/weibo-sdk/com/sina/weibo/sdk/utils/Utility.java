// Stand-in for the Sina Weibo SDK (weibosdkcore 3.x vendor jar; no registry serves it): Utility.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
