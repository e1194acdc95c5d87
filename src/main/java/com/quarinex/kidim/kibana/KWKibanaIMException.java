package com.quarinex.kidim.kibana;

import com.quarinex.component.function.kibana.KWKibanaException;

/** Report of an IM problem (a wrong user id in a chat), with its message. */
public class KWKibanaIMException extends KWKibanaException {

    public void setMessage(String message) {
        put("message", message);
    }

    @Override
    public String getLogType() {
        return "im_uid_exception";
    }
}
