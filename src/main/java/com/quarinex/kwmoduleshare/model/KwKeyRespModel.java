package com.quarinex.kwmoduleshare.model;

import com.quarinex.share.model.KeyRespModel;

/**
 * 分享 key 接口返回；result 为 "0" 时 data 为 key
 */
public class KwKeyRespModel extends KeyRespModel {
}
