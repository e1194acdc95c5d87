package com.quarinex.component.function.kibana;

/**
 * Report of a push token problem, with its message.
 */
public class KWKibanaTokenException extends KWKibanaException {

    public void setMessage(String message) {
        put("message", message);
    }

    @Override
    public String getLogType() {
        return "push_token_exception";
    }
}
