package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import com.lorlera.customapplication.base.BaseResponse;

/**
 * The store list answer's status: code (1001 when stores were found) and message.
 */
public class StoreResp extends BaseResponse implements java.io.Serializable {
}
