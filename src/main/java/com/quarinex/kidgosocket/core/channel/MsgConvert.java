/*
 * Splits an inbound frame string into its 6-byte header fields and its body text.
 */
package com.quarinex.kidgosocket.core.channel;

import com.quarinex.kidgosocket.core.decode.ByteUtil;
import com.quarinex.kidgosocket.core.model.SocketSchemeMessage;

public class MsgConvert {

    /** 数据编码: 头部6个字节，其他部分 : | 1 Byte | 1 Byte | 2 Byte | Byte | Byte | 业务处理器对应的可序化对象 | */
    public static String encode() {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    /**
     * Returns null rather than throwing, both for strings under 6 characters and for any
     * exception, a null input included.
     */
    public static SocketSchemeMessage decode(String str) {
        SocketSchemeMessage socketMessageBean = new SocketSchemeMessage();
        try {
            if (str.length() < 6) {
                socketMessageBean = null;
            } else {
                // The first 6 characters are turned back into bytes with UTF-8 so the header
                // fields can be read by position.
                byte[] headerBytes = str.substring(0, 6).getBytes("UTF-8");
                byte version = headerBytes[0];
                byte type = headerBytes[1];
                // Bytes 2 and 3 form the tag, which ByteUtil.byteToShort combines into a short.
                byte[] tag = new byte[] { headerBytes[2], headerBytes[3] };
                byte standby1 = headerBytes[4];
                byte standby2 = headerBytes[5];
                // Everything after the 6-character header is the body text.
                String datastr = str.substring(6);
                socketMessageBean.setVersion(version);
                socketMessageBean.setType(type);
                socketMessageBean.setTag(ByteUtil.byteToShort(tag));
                socketMessageBean.setStandby1(standby1);
                socketMessageBean.setStandby2(standby2);
                socketMessageBean.setDataMessage(datastr);
            }
        } catch (Exception e) {
            socketMessageBean = null;
        }
        return socketMessageBean;
    }
}
