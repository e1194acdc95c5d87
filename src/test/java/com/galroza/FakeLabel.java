/*
 * Stands in for a shelf label behind the NFC service. intent() wraps a Tag whose INfcTag proxy
 * sends every transceive to answer(), which picks a reply by the APDU's instruction byte. Those
 * replies cover the id, the challenge, the authentication, the encrypted request packet and block
 * reads of the private area. Tests can replace the id, challenge or packet reply through the
 * nullable answer fields. Afterwards they check what arrived: requests holds decoded request
 * frames, reads holds raw read APDUs and written holds the NDEF message.
 */
package com.galroza;

import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.os.Bundle;

import com.galroza.model.xmodem.XModem;

import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A shelf label on the far side of Android's NFC service: a Tag (IsoDep + Ndef) whose INfcTag
 * answers the label protocol with the key of 16 0xFF bytes. Robolectric's own shadows of
 * BasicTagTechnology and IsoDep answer canned bytes for an instance the test can't reach, so tests
 * run with SHADOWS, which hand the calls to the real classes and so to this tag.
 */
class FakeLabel {
    /**
     * Having no methods, this shadow lets each call reach the real BasicTagTechnology code.
     */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class RealTagTechnology {
    }

    /**
     * Like RealTagTechnology, it passes IsoDep calls through to the real class.
     */
    @Implements(IsoDep.class)
    public static class RealIsoDep {
    }

    /**
     * 0x90 0x00 is the ISO 7816 success status word that ends every good reply.
     */
    static final byte[] SW_OK = {(byte) 0x90, 0x00};
    /**
     * Filled with 0xFF by the constructor. A test may overwrite it afterwards to make the label
     * disagree with the app's key.
     */
    final byte[] key = new byte[16];
    final byte[] id = {0x11, 0x22, 0x33, 0x44};
    /**
     * Bytes are i*7: 0, 7, 14, ..., 105. Authentication passes only if the app returns this block
     * encrypted with key.
     */
    final byte[] challenge = new byte[16];
    /**
     * When null, the 0xCA reply is id plus SW_OK; a test sets this field to send a malformed id.
     */
    byte[] idAnswer;
    /**
     * When null, the 0x84 reply is challenge plus SW_OK.
     */
    byte[] randomAnswer;
    /**
     * The reply to every accepted request except the private-area request, which gets its first
     * block instead.
     */
    byte[] packetAnswer = SW_OK;
    /** [2-byte total length][area read from address 2]. */
    byte[] privateArea = {0, 0};
    /**
     * Only packets that pass the id and CRC checks are added, in arrival order.
     */
    final List<byte[]> requests = new ArrayList<>();
    /**
     * Each 0xB0 APDU as sent, so tests can check the address and length bytes.
     */
    final List<byte[]> reads = new ArrayList<>();
    /**
     * Set by ndefWrite; it holds the last message written.
     */
    NdefMessage written;

    FakeLabel() {
        Arrays.fill(key, (byte) 0xFF);
        for (int i = 0; i < 16; i++) {
            challenge[i] = (byte) (i * 7);
        }
    }

    Intent intent() {
        Bundle ndef = new Bundle();
        // Extras the Ndef technology reads when the app calls Ndef.get on this tag.
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 512);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_4);
        // A dynamic proxy answers the service calls Tag, IsoDep and Ndef make. Methods not listed
        // here return 0.
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class[]{INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "transceive":
                            // args[1] holds the APDU bytes; the reply goes back wrapped as a
                            // successful transceive.
                            return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer((byte[]) args[1]));
                        case "isPresent":
                        case "isNdef":
                        case "isTagUpToDate":
                            return true;
                        case "getMaxTransceiveLength":
                            // 261 bytes is the largest transceive this fake reports.
                            return 261;
                        case "ndefWrite":
                            written = (NdefMessage) args[1];
                            return 0;
                        case "toString":
                            return "FakeLabel";
                        case "resetTimeouts":
                        case "asBinder":
                            return null;
                        default:
                            return 0;
                    }
                });
        // The two tech entries line up with the two extras bundles: an empty one first, then the
        // NDEF bundle built above.
        Tag tag = new Tag(id, new int[]{3, 6}, new Bundle[]{new Bundle(), ndef}, 1, 0L, service);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    byte[] answer(byte[] apdu) throws Exception {
        // apdu[1] is the instruction byte.
        switch (apdu[1]) {
            case (byte) 0xCA:
                return idAnswer != null ? idAnswer : concat(id, SW_OK);
            case (byte) 0x84:
                return randomAnswer != null ? randomAnswer : concat(challenge, SW_OK);
            case (byte) 0x82:
                // Bytes 5 to 20 are decrypted and must equal challenge; otherwise the reply is 6A
                // 82.
                return Arrays.equals(crypt(Cipher.DECRYPT_MODE, Arrays.copyOfRange(apdu, 5, 21)), challenge)
                        ? SW_OK : new byte[]{0x6A, (byte) 0x82};
            case (byte) 0xD0:
                // Packet layout: 5 header bytes, the 4-byte id, then whole AES blocks. Decrypted,
                // the frame is [length][request][CRC high][CRC low][zero padding].
                byte[] frame = crypt(Cipher.DECRYPT_MODE, Arrays.copyOfRange(apdu, 9, apdu.length));
                // frame[0] is signed, so a length of 128 or more is negative and rejected. In a
                // 32-byte frame the length may be at most 29, and a 27-byte request fits.
                if (frame[0] < 0 || frame[0] > frame.length - 3) {
                    return new byte[]{0x6A, (byte) 0x82};
                }
                byte[] request = Arrays.copyOfRange(frame, 1, 1 + frame[0]);
                int crc = ((frame[1 + frame[0]] & 0xff) << 8) | (frame[2 + frame[0]] & 0xff);
                // The id in the header must be this label's, and the big-endian CRC must match
                // XModem.crc16 over the request alone.
                if (!Arrays.equals(Arrays.copyOfRange(apdu, 5, 9), id) || crc != XModem.crc16(request, 0, request.length)) {
                    return new byte[]{0x6A, (byte) 0x82};
                }
                requests.add(request);
                // For the private-area request, block(0, 2) encrypts the 2-byte total length, zero
                // padded to 16 bytes.
                return request[0] == XModem.REQ_PRIVATE ? block(0, 2) : packetAnswer;
            case (byte) 0xB0:
                reads.add(apdu);
                // The address comes from the third byte and the length from the fifth; the fourth
                // byte is not used here.
                return block(apdu[2], apdu[4]);
            default:
                return new byte[]{0x6D, 0x00};
        }
    }

    /** len bytes of the private area at address, zero padded and encrypted as one block or more. */
    private byte[] block(int address, int len) throws Exception {
        // Rounds the length up to whole AES blocks: 2 becomes 16, 8 becomes 16, 17 becomes 32.
        byte[] plain = new byte[(len + 15) / 16 * 16];
        // Copies only what the area holds, and the rest stays zero. For example, address 34 and
        // length 8 in a 42-byte area copies min(8, 8) = 8 bytes.
        System.arraycopy(privateArea, address, plain, 0, Math.min(len, privateArea.length - address));
        return crypt(Cipher.ENCRYPT_MODE, plain);
    }

    byte[] crypt(int mode, byte[] data) throws Exception {
        // ECB without padding requires data to be whole 16-byte blocks, and every caller here
        // passes blocks.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    static byte[] concat(byte[] a, byte[] b) {
        // Copies a, then appends b after it.
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
