package com.quarinex.kidim.ui.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.mvp.MvpView;

/**
 * A screen that asks for a member's details: it gets the member's mobile number, or the reason
 * there is none.
 */
public interface IKWGainMemberDetailView extends MvpView {

    void onGainMemberDetailSuccess(String phone);

    void onGainMemberDetailFailure(KidException e);
}
