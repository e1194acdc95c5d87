package com.quarinex.kidim.external;

import com.quarinex.kidim.model.ConsultantInfo;

/**
 * Supplies session data such as user id and skey from the host app.
 */
public interface ChatParamCallback {
    String getUserId();

    String getSkey();

    String getAppUpgradeUrl();

    String getAppCode();

    ConsultantInfo getConsultantInfo();


}
