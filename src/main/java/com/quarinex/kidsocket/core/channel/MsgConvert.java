/*
 * Parses a text frame into a SocketSchemeMessage. The first six characters form a header of
 * version, type, a two-byte tag and two spare bytes, and the rest is the content string. Any
 * failure yields null instead of an exception.
 */
package com.quarinex.kidsocket.core.channel;

import com.quarinex.kidsocket.core.decode.ByteUtil;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;

/*
 * 消息转化
 *
 * 解码
 * 前 6 个字符按 UTF-8 转成字节作为消息头，其后为消息体：
 *
 *   | ver | type | tag (2 字节) | standby1 | standby2 | content ... |
 */
public class MsgConvert {
    public  static String encode () {
        return "";
    }

    public static SocketSchemeMessage decode (String decodeText) {
        SocketSchemeMessage socketMessageBean = new SocketSchemeMessage();
        try {
            // Frames shorter than the six-character header give null, and a null argument throws
            // inside the try, which also gives null.
            if (decodeText.length() < 6) {
                socketMessageBean = null;
            } else {
                // Header fields are read by byte position, so a non-ASCII header character shifts
                // every later field.
                byte[] resultBytes = decodeText.substring(0, 6).getBytes("UTF-8");
                byte version = resultBytes[0];
                byte type = resultBytes[1];
                byte[] tagBytes = {resultBytes[2], resultBytes[3]};
                byte standby1 = resultBytes[4];
                byte standby2 = resultBytes[5];
                String content = decodeText.substring(6);
                socketMessageBean.setVersion(version);
                socketMessageBean.setType(type);
                socketMessageBean.setTag(ByteUtil.byteToShort(tagBytes));
                socketMessageBean.setStandby1(standby1);
                socketMessageBean.setStandby2(standby2);
                socketMessageBean.setDataMessage(content);
            }
        } catch (Exception e){
            socketMessageBean = null;
        }
        return  socketMessageBean;
    };
}
