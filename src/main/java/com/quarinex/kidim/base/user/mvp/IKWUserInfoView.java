package com.quarinex.kidim.base.user.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.db.manager.Vcard;

/** A screen showing a user's card. */
public interface IKWUserInfoView extends MvpView {

    void onBatchUserInfoSuccess(Vcard card);

    /** Whether the user is one of the company's employees. */
    void onJudgeEmployeeIdentity(boolean isEmployee);

    void onBatchUserInfoFailure(String errorMsg);
}
