/*
 * Plain holder pairing thumbnail bytes with a file path. Both are null until set, and nothing here
 * keeps the two consistent.
 */
package com.quarinex.kwmoduleshare.model;

/**
 * 分享图片：缩略图数据和本地文件路径
 */
public class KwShareImageModel {
    private byte[] thumb;
    private String path;

    public byte[] getThumb() {
        return thumb;
    }

    public void setThumb(byte[] thumb) {
        this.thumb = thumb;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
