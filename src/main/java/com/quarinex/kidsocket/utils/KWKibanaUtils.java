/*
 * Wraps a method name and message in a SocketReconnectException and passes it to the shared
 * reporter; nothing happens when no reporter is set.
 */
package com.quarinex.kidsocket.utils;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidsocket.core.exception.SocketReconnectException;

public class KWKibanaUtils {

    public static void postSocketReconnectException(String method, String message) {
        if (KWInternal.getInstance().getKibanaer() != null) {
            KWInternal.getInstance().getKibanaer().kwReportKibanaException(new SocketReconnectException(method, message));
        }
    }
}
