package com.galroza.model.xmodem;

import com.galroza.protocol.Binding;
import com.galroza.utils.CipherFrameCodec;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * The APDUs a shelf label takes over IsoDep. A session reads the label id, answers the label's
 * random challenge encrypted with the key, then sends one new packet: the label id and, encrypted
 * with the key, [length][request][CRC-16/XMODEM of the request] zero padded to whole blocks. The
 * request is a Binding frame (req code + 26 content bytes). The private area is then read in
 * chunks of at most 16 bytes (getPrivateCmd2).
 */
public class XModem {
    public static final byte REQ_BIND = (byte) 0x81;
    public static final byte REQ_UNBIND = (byte) 0x82;
    public static final byte REQ_LIGHT = (byte) 0x83;
    public static final byte REQ_SHUT_LIGHT = (byte) 0x84;
    public static final byte REQ_PRIVATE = (byte) 0x85;
    public static final byte REQ_SWITCH_PAGE = (byte) 0x86;

    private final CipherFrameCodec codec;

    public XModem(byte[] key) {
        codec = new CipherFrameCodec(key);
    }

    /** GET DATA of the 4-byte label id. */
    public byte[] sendEslId() {
        return new byte[]{(byte) 0x80, (byte) 0xCA, 0x00, 0x01, 0x04};
    }

    /** The label id from the answer to sendEslId(): 4 id bytes and 90 00. */
    public byte[] getEslid(byte[] answer) throws IOException {
        if (answer == null || answer.length != 6 || answer[4] != (byte) 0x90 || answer[5] != 0x00) {
            throw new IOException("bad ESL id answer");
        }
        return Arrays.copyOf(answer, 4);
    }

    /** GET CHALLENGE: the label answers 16 random bytes (and 90 00). */
    public byte[] getRandom() {
        return new byte[]{0x00, (byte) 0x84, 0x00, 0x00, 0x10};
    }

    /** EXTERNAL AUTHENTICATE with the encrypted challenge. */
    public byte[] getSendRandom(byte[] data) {
        return apdu((byte) 0x00, (byte) 0x82, data);
    }

    public byte[] newPacket(byte[] request, byte[] id) throws GeneralSecurityException {
        int size = 1 + request.length + 2;
        byte[] frame = new byte[(size + CipherFrameCodec.BLOCK - 1) / CipherFrameCodec.BLOCK * CipherFrameCodec.BLOCK];
        frame[0] = (byte) request.length;
        System.arraycopy(request, 0, frame, 1, request.length);
        int crc = crc16(request, 0, request.length);
        frame[1 + request.length] = (byte) (crc >> 8);
        frame[2 + request.length] = (byte) crc;
        byte[] data = new byte[id.length + frame.length];
        System.arraycopy(id, 0, data, 0, id.length);
        byte[] encrypted = new byte[frame.length];
        codec.encrypt(frame, encrypted);
        System.arraycopy(encrypted, 0, data, id.length, encrypted.length);
        return apdu((byte) 0x80, (byte) 0xD0, data);
    }

    /** READ of len private-area bytes at address; last is 1 on the final chunk. */
    public byte[] getPrivateCmd2(byte address, byte len, byte last) {
        return new byte[]{(byte) 0x80, (byte) 0xB0, address, last, len};
    }

    /** Binds the goods code sap of sapType digits (leading zeros count). */
    public byte[] bind(long sap, int sapType) throws IOException {
        Binding binding = request(REQ_BIND);
        byte[] content = binding.getReqcontent();
        content[0] = (byte) sapType;
        for (int i = 0; i < 8; i++) {
            content[1 + i] = (byte) (sap >> (56 - 8 * i));
        }
        return binding.encodeToByteArray();
    }

    public byte[] unbind() throws IOException {
        return request(REQ_UNBIND).encodeToByteArray();
    }

    /** Flashes the LED in color (0x01 blue, 0x02 red, 0x04 green) count times. */
    public byte[] light(byte color, short count) throws IOException {
        Binding binding = request(REQ_LIGHT);
        byte[] content = binding.getReqcontent();
        content[0] = color;
        content[1] = (byte) (count >> 8);
        content[2] = (byte) count;
        return binding.encodeToByteArray();
    }

    public byte[] shutLight() throws IOException {
        return request(REQ_SHUT_LIGHT).encodeToByteArray();
    }

    /** Asks for the private area; the label answers one block whose first 2 bytes are its length. */
    public byte[] getPrivateCmd() throws IOException {
        return request(REQ_PRIVATE).encodeToByteArray();
    }

    /** Shows page on the label; a label without that page answers 6A 83. */
    public byte[] switchPage(byte page) throws IOException {
        Binding binding = request(REQ_SWITCH_PAGE);
        binding.getReqcontent()[0] = page;
        return binding.encodeToByteArray();
    }

    private static Binding request(byte req) {
        Binding binding = new Binding();
        binding.setReq(req);
        return binding;
    }

    private static byte[] apdu(byte cla, byte ins, byte[] data) {
        byte[] apdu = new byte[5 + data.length];
        apdu[0] = cla;
        apdu[1] = ins;
        apdu[4] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 5, data.length);
        return apdu;
    }

    /** CRC-16/XMODEM (polynomial 0x1021, start 0). */
    public static int crc16(byte[] bytes, int off, int len) {
        int crc = 0;
        for (int i = off; i < off + len; i++) {
            crc ^= (bytes[i] & 0xff) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xffff;
    }
}
