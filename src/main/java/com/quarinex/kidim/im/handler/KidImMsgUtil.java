/*
 * Returns the id one below a numeric message id, for example "42" gives "41", and returns any
 * unparsable id unchanged.
 */
package com.quarinex.kidim.im.handler;

public class KidImMsgUtil {

    public static String fetchPreMsgId(String msgId) {
        try {
            long longPacketId = Long.parseLong(msgId);
            return String.valueOf(longPacketId - 1);
        } catch (Throwable e) {

        }
        return msgId;
    }
}
