/*
 * Receives the locally drawn poster's image data as a byte array.
 */
package com.quarinex.kwmoduleshare;

/**
 * 默认（本地绘制）海报生成完成的回调
 */
public interface IKwDefaultPosterCallback {
    void createPosterSuccess(byte[] bytes);
}
