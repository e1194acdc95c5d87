/*
 * Stands in for Huawei HMS ScanKit's OnResultCallback (not served): what RemoteView hands the codes it decodes to.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
