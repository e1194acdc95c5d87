/*
 * Produces a lowercase hex MD5 digest of a string's default-charset bytes. The two entry points
 * differ only in the fixed string they return for null or empty input. Both fall back to the
 * decimal String.hashCode when hashing throws, so the result is not always 32 hex characters.
 */
package com.quarinex.kidim.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class KWIMMD5Helper {
    public static String kwCreateMD5ForImPannel(String im) {
        if (TextUtils.isEmpty(im)) {
            return "impannel";
        }

        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(im.getBytes());
            byte[] bytes = md.digest();
            result = bytesToHexString(bytes);
        } catch (Throwable e) {
            result = String.valueOf(im.hashCode());
        }
        return result;
    }

    /**
     * Each byte is masked to 0–255 and single hex digits are padded. So 0x0A becomes "0a", and a
     * 16-byte digest yields 32 characters.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String kwCreateMD5F(String im) {
        if (TextUtils.isEmpty(im)) {
            return "immd5";
        }

        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(im.getBytes());
            byte[] bytes = md.digest();
            result = bytesToHexString(bytes);
        } catch (Throwable e) {
            result = String.valueOf(im.hashCode());
        }
        return result;
    }
}
