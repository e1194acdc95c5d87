/*
 * Encrypts and decrypts byte arrays with DES, using a key built from a string. Both methods derive
 * the key the same way and use the provider's default DES mode and padding, so output from encrypt
 * only decrypts with the same key string.
 */
package com.lorlera.customapplication.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
    /**
     * 加密秘钥
     */
    public static final String GENERATE_SINGLE_CHAR_KEY = "CHANGEM1";
    public static final String GENERATE_MIXED_CHAR_KEY = "CHANGEM2";

    /**
     * DES加密
     *
     * @param encryptStr       待加密明文
     * @param encryptSecretKey 加密秘钥
     * @return 密文，失败时为null
     */
    public static byte[] encrypt(byte[] encryptStr, String encryptSecretKey) {
        try {
            SecureRandom random = new SecureRandom();
            // DESKeySpec uses only the first 8 bytes of the key string in the platform default
            // charset and throws for shorter keys, which the catch below turns into null.
            DESKeySpec key = new DESKeySpec(encryptSecretKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            javax.crypto.SecretKey securekey = keyFactory.generateSecret(key);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            return cipher.doFinal(encryptStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DES解密。
     *
     * @param encryptedStr 已加密的密文
     * @param secretKey    解密秘钥
     * @return 明文
     * @throws Exception
     */
    public static byte[] decrypt(byte[] encryptedStr, String secretKey) throws Exception {
        SecureRandom random = new SecureRandom();
        DESKeySpec key = new DESKeySpec(secretKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        javax.crypto.SecretKey securekey = keyFactory.generateSecret(key);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, random);
        return cipher.doFinal(encryptedStr);
    }

}
