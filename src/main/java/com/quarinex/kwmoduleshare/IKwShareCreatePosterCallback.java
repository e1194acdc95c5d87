package com.quarinex.kwmoduleshare;

/**
 * H5 生成海报的回调，成功时为 Base64 编码的图片
 */
public interface IKwShareCreatePosterCallback {
    void createPosterSuccess(String base64);

    void createPosterFail();
}
