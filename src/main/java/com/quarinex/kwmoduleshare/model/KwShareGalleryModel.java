/*
 * One gallery item, holding either an image address in data or image bytes.
 */
package com.quarinex.kwmoduleshare.model;

/**
 * 海报画廊的一项：默认海报的图片地址，或生成海报的图片数据
 */
public class KwShareGalleryModel {
    private String data;
    private byte[] bytes;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean isImageByte() {
        // Null bytes and zero-length bytes both give false.
        return bytes != null && bytes.length > 0;
    }
}
