/*
 * Declares the IM entry points: sharing and forwarding into chats, the consult panel url, sound
 * and vibration reminder switches read and written per Context, a group voucher send and an
 * activity popup.
 */
package com.quarinex.component.function.kwim;

import android.app.Activity;
import android.content.Context;

import com.quarinex.component.function.net.IKWApiClient;

/**
 * What the IM module offers the rest of the app.
 */
public interface IKWModuleIM {

    void kwShareToIm(Context context, KWIMShareParam imShareParam);

    void kwTransmisToIm(Context context, KWIMTransmisSourceParam kwimTransmisParam);

    String kwFetchConsultPannelUrl();

    void kwSetSoundRemindSwitchStatus(Context context, boolean isOpen);

    void kwSetVibrationRemindSwitchStatus(Context context, boolean isOpen);

    boolean kwGetVibrationRemindSwitchStatus(Context context);

    boolean kwGetSoundRemindSwitchStatus(Context context);

    /**
     * Returns nothing. The outcome arrives through an api client Callback typed to
     * KWSendButchGroupVoucherResponse.
     */
    void kwSendButchGroupVoucher(KWSendButchGroupVoucherRequest request,
                                 IKWApiClient.Callback<KWSendButchGroupVoucherResponse> callback);

    void kwPopActivityInfo(Activity activity);
}
