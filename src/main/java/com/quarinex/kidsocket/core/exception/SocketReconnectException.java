/*
 * Builds a log record for a socket reconnect problem. It holds the method name, the current time
 * formatted when the record is constructed, and the message, and it is tagged with the
 * socket_reconnect_exception log type.
 */
package com.quarinex.kidsocket.core.exception;

import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.util.LibDateUtil;

public class SocketReconnectException extends KWKibanaException {

    public SocketReconnectException(String method, String message) {
        put("methodName", method);
        put("time", LibDateUtil.getDateString(System.currentTimeMillis()));
        put("message", message);
    }

    @Override
    public String getLogType() {
        return "socket_reconnect_exception";
    }

}
