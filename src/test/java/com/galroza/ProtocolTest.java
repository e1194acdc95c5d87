/*
 * Checks XModem's encoding and CipherFrameCodec directly, without Android. It covers the byte
 * layout of each request, the encrypted packet around a request, the rules for an id answer, and
 * the codec's block rules. One key of sixteen 0x5A bytes serves every test, and the packet test
 * decrypts with it to check the frame.
 */
package com.galroza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galroza.model.xmodem.XModem;
import com.galroza.utils.CipherFrameCodec;

import org.junit.Test;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The label protocol's encoding: request frames, the new packet, id answers and the block cipher. */
public class ProtocolTest {
    private static final byte[] KEY = new byte[16];

    static {
        Arrays.fill(KEY, (byte) 0x5A);
    }

    private final XModem xModem = new XModem(KEY);

    @Test
    public void requestsAreBindingFramesOfReqAnd26ContentBytes() throws Exception {
        // 4294967296 is 2^32, so it needs more than 32 bits. The test checks that all 8 value
        // bytes are written after the request code and digit count.
        byte[] bind = xModem.bind(4294967296L, 10);
        assertEquals(27, bind.length);
        assertEquals((byte) 0x81, bind[0]);
        assertEquals(10, bind[1]);
        assertEquals(4294967296L, ByteBuffer.wrap(bind, 2, 8).getLong());
        // 300 is 0x012C, written big-endian after the request code and colour byte.
        assertArrayEquals(new byte[]{(byte) 0x83, 0x01, 0x01, 0x2C, 0x00}, Arrays.copyOf(xModem.light((byte) 1, (short) 300), 5));
        byte[] unbind = xModem.unbind();
        assertEquals((byte) 0x82, unbind[0]);
        // Unbind has no content, so all 26 bytes are zero.
        assertArrayEquals(new byte[26], Arrays.copyOfRange(unbind, 1, 27));
        assertEquals((byte) 0x84, xModem.shutLight()[0]);
        assertEquals((byte) 0x85, xModem.getPrivateCmd()[0]);
        // The arguments land as the address in the third byte, the third argument in the fourth
        // byte and the length in the fifth.
        assertArrayEquals(new byte[]{(byte) 0x80, (byte) 0xB0, 0x22, 0x01, 0x08}, xModem.getPrivateCmd2((byte) 0x22, (byte) 8, (byte) 1));
    }

    @Test
    public void newPacketCarriesTheIdAndTheEncryptedRequestWithItsCrc() throws Exception {
        byte[] id = {1, 2, 3, 4};
        byte[] request = xModem.bind(123, 3);
        byte[] packet = xModem.newPacket(request, id);
        // The fifth byte, 36, is the body length: the 4-byte id plus 32 bytes of ciphertext.
        assertArrayEquals(new byte[]{(byte) 0x80, (byte) 0xD0, 0, 0, 36, 1, 2, 3, 4}, Arrays.copyOf(packet, 9));
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // Two AES blocks hold 1 length byte, the 27-byte request, 2 CRC bytes and 2 zero bytes of
        // padding.
        byte[] frame = cipher.doFinal(packet, 9, 32);
        assertEquals(27, frame[0]);
        assertArrayEquals(request, Arrays.copyOfRange(frame, 1, 28));
        assertEquals(XModem.crc16(request, 0, 27), ((frame[28] & 0xff) << 8) | (frame[29] & 0xff));
        assertArrayEquals(new byte[2], Arrays.copyOfRange(frame, 30, 32));
        // CRC-16/XMODEM check value
        assertEquals(0x31C3, XModem.crc16("123456789".getBytes(), 0, 9));
    }

    @Test
    public void eslIdAnswerMustBeFourIdBytesAndOk() throws Exception {
        assertArrayEquals(new byte[]{9, 8, 7, 6}, xModem.getEslid(new byte[]{9, 8, 7, 6, (byte) 0x90, 0}));
        // Refused cases: null, three id bytes, a 6A 82 status and five id bytes. Each must throw
        // IOException.
        byte[][] bad = {null, {9, 8, 7, (byte) 0x90, 0}, {9, 8, 7, 6, 0x6A, (byte) 0x82}, {9, 8, 7, 6, 5, (byte) 0x90, 0}};
        for (byte[] answer : bad) {
            try {
                xModem.getEslid(answer);
                fail("accepted " + Arrays.toString(answer));
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void codecRoundTripsWholeBlocksAndRefusesBadLengths() throws Exception {
        CipherFrameCodec codec = new CipherFrameCodec(KEY);
        byte[] plain = new byte[32];
        for (int i = 0; i < 32; i++) {
            plain[i] = (byte) i;
        }
        byte[] sealed = new byte[32];
        codec.encrypt(plain, sealed);
        byte[] firstBlock = new byte[16];
        // The output array sets how much is decrypted: a 16-byte target gets only the first block.
        codec.decrypt(sealed, firstBlock);
        assertArrayEquals(Arrays.copyOf(plain, 16), firstBlock);
        // Refused pairs: 2 input bytes, an 8-byte output and an empty output. Each must throw
        // IllegalArgumentException.
        byte[][][] bad = {{{0x6A, (byte) 0x82}, new byte[16]}, {plain, new byte[8]}, {plain, new byte[0]}};
        for (byte[][] pair : bad) {
            try {
                codec.decrypt(pair[0], pair[1]);
                fail("decrypted " + pair[0].length + " into " + pair[1].length);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
