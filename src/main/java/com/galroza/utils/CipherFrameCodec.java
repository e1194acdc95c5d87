package com.galroza.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 over whole 16-byte blocks (ECB, no padding) with the label key: the tag's random
 * challenge and the private-area frames. encrypt/decrypt take out.length bytes from in, so out must
 * be a whole number of blocks and in at least as long.
 */
public class CipherFrameCodec {
    public static final int BLOCK = 16;
    private final SecretKeySpec keySpec;

    public CipherFrameCodec(byte[] key) {
        keySpec = new SecretKeySpec(key, "AES");
    }

    public void encrypt(byte[] in, byte[] out) throws GeneralSecurityException {
        run(Cipher.ENCRYPT_MODE, in, out);
    }

    public void decrypt(byte[] in, byte[] out) throws GeneralSecurityException {
        run(Cipher.DECRYPT_MODE, in, out);
    }

    private void run(int mode, byte[] in, byte[] out) throws GeneralSecurityException {
        if (out.length == 0 || out.length % BLOCK != 0 || in.length < out.length) {
            throw new IllegalArgumentException("frame of " + in.length + " bytes into " + out.length);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, keySpec);
        cipher.doFinal(in, 0, out.length, out, 0);
    }
}
