/*
 * Encodes text to Base64 over its UTF-8 bytes and decodes it back; the key argument is not used,
 * so every key gives the same result.
 */
package com.quarinex.component.cache.cacher.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 编解码；空内容原样返回，无法解码的内容为 null
 */
public class Base64Encryptor implements Encrypt {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public String encryptContent(String key, String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // NO_WRAP keeps the output on one line; decoding with DEFAULT also accepts text that has
        // line breaks.
        return Base64.encodeToString(content.getBytes(UTF_8), Base64.NO_WRAP);
    }

    @Override
    public String decryptContent(String key, String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            return new String(Base64.decode(content, Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
