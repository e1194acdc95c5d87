/*
 * Turns cache text into its stored form and back, with the entry key passed in.
 */
package com.quarinex.component.cache.cacher.encrypt;

/**
 * 磁盘缓存内容的加解密
 */
public interface Encrypt {
    String encryptContent(String key, String content);

    String decryptContent(String key, String content);
}
