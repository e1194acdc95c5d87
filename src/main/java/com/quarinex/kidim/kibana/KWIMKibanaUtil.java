/*
 * Sends an error message to the Kibana exception reporter when the local uid or a recipient id
 * carries a fixed marker value. Any failure along the way is logged and swallowed.
 */
package com.quarinex.kidim.kibana;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.KWLogUtils;

import java.util.List;

public class KWIMKibanaUtil {

    public static void kwReportKibabaUidException(String localUid, List<String> toUserIds, String errMsg) {
        try {
            // The local uid matches by substring. The recipient list matches only an element
            // exactly equal to the marker. A null localUid throws here and ends in the catch.
            if(localUid.contains("0000000000") || (toUserIds != null && toUserIds.contains("0000000000"))) {
                KWKibanaIMException ex = new KWKibanaIMException();
                ex.setMessage(errMsg);
                KWInternal.getInstance().getKibanaer().kwReportKibanaException(ex);

                KWLogUtils.i("immmm kibaba上报成功");
            }
        } catch (Throwable e) {
            // Catching Throwable means reporting never propagates an error to the caller.
            KWLogUtils.e("immmm kibaba上报异常", e);
        }
    }
}
