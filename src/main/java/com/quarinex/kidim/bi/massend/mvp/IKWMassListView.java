package com.quarinex.kidim.bi.massend.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsgResult;
import com.quarinex.kidim.bi.massend.model.KWMassSendNumResult;

/**
 * The sent mass messages list: pages of sent messages and the number of sends left.
 */
public interface IKWMassListView extends MvpView {
    void onGainMassListSuccess(KWMassChatMsgResult result, boolean fisrtRequest);

    void onGainMassListFailure();

    void onGainMassSendNumber(KWMassSendNumResult result);

    void onGainMassSendNumberFailure();
}
