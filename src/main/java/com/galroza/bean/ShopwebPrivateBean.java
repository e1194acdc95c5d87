package com.galroza.bean;

import okio.Buffer;

/**
 * The decrypted private area of a label: len bytes in buffer.
 */
public class ShopwebPrivateBean {
    private int len;
    private Buffer buffer;

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public void setBuffer(Buffer buffer) {
        this.buffer = buffer;
    }
}
