package com.quarinex.kwmoduleshare.model.rkmodel;

/**
 * 人客分享返利上报结果
 */
public class RKShareReportResp extends BaseResponse {
}
