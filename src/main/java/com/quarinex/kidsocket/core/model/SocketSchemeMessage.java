package com.quarinex.kidsocket.core.model;

/**
 * One socket frame as read by MsgConvert: the 6-byte header (version, type, tag, two spare bytes)
 * and the text body. The channel also hands out bare ones carrying only a type (CONNECTED,
 * CONNECTED_FAIL).
 */
public class SocketSchemeMessage implements ISocketResponseMessage {

    private byte version;
    private int type;
    private short tag;
    private byte standby1;
    private byte standby2;
    private String dataMessage;

    public SocketSchemeMessage() {
    }

    public SocketSchemeMessage(int type) {
        this.type = type;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public short getTag() {
        return tag;
    }

    public void setTag(short tag) {
        this.tag = tag;
    }

    public byte getStandby1() {
        return standby1;
    }

    public void setStandby1(byte standby1) {
        this.standby1 = standby1;
    }

    public byte getStandby2() {
        return standby2;
    }

    public void setStandby2(byte standby2) {
        this.standby2 = standby2;
    }

    public String getDataMessage() {
        return dataMessage;
    }

    public void setDataMessage(String dataMessage) {
        this.dataMessage = dataMessage;
    }

    public SocketSchemeMessage copySelf() {
        SocketSchemeMessage copy = new SocketSchemeMessage(type);
        copy.version = version;
        copy.tag = tag;
        copy.standby1 = standby1;
        copy.standby2 = standby2;
        copy.dataMessage = dataMessage;
        return copy;
    }
}
