/*
 * Builds the private-area bytes that FakeLabel serves and that NfcSessionTest decodes. record
 * writes one big-endian record: a 2-byte code, a type byte and the value. of concatenates records
 * and wraps them with withLength, which tests also call directly to state a length that disagrees
 * with the data.
 */
package com.galroza;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Builds a label's private area: [total][short len][records][2 CRC bytes]. */
class PrivateArea {
    static byte[] record(int t, int type, Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // DataOutputStream writes big-endian, so -700 becomes 0xFD44.
        out.writeShort(t);
        out.writeByte(type);
        if (value instanceof String) {
            // writeUTF puts a 2-byte length before the bytes: "Milk" takes 2 + 4.
            out.writeUTF((String) value);
        } else if (value instanceof Integer) {
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeLong((Long) value);
        } else if (value instanceof Float) {
            out.writeFloat((Float) value);
        }
        return bytes.toByteArray();
    }

    static byte[] of(byte[]... records) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] r : records) {
            data.write(r);
        }
        // The length field is the exact byte count of the records.
        return withLength(data.size(), data.toByteArray());
    }

    /** An area whose length field says len, holding data. */
    static byte[] withLength(int len, byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The total counts the length field, the data and the trailing 2 bytes, but not itself.
        // For 36 data bytes it is 40, and the array is 42 bytes.
        out.writeShort(2 + data.length + 2);
        out.writeShort(len);
        out.write(data);
        // The 2 trailing bytes are always zero.
        out.writeShort(0);
        return bytes.toByteArray();
    }
}
