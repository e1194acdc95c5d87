package com.quarinex.kidim.external;

import com.quarinex.kidim.model.ConsultantInfo;

/** What the app tells the IM about the logged-in user and itself. */
public interface ChatParamCallback {
    String getUserId();

    String getSkey();

    String getAppUpgradeUrl();

    String getAppCode();

    ConsultantInfo getConsultantInfo();

    /** The device's id, sent when the socket logs in. */
    String getDeviceId();

    /** The site account of the user and its token (the customer-service desk logs in with them). */
    String getSiteUserId();

    String getSiteToken();

    /** The desk's user (company, state) when the user serves customers; null otherwise. */
    KWKFParamCallback getKfParamCallBack();

    /** The direction ("B" business, "C" customer) the app's scenes are seen from. */
    String getDirect();

    /** The business type the IM's tracking reports carry. */
    String getTrackerType();

    /** The drawable shown while an image loads or when it fails. */
    int kwDefaultImage();

    /** The cloud butler's account in this app. */
    KWIMAppSpecial kwGetCloudButtlerAppAccount();

    String kwGetEmpId();

    String kwGetLSGCEmpId();

    String kwGetTenantNo();

    /** The app's side of the unread monitor; null when the app shows no IM count. */
    KWIMMonitorCallback kwMonitorSetting();

    /** True when the IM runs against the debug servers. */
    boolean kwRunIMAsDebug();
}
