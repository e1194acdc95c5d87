package com.quarinex.kidim.bi.consultantfans.mvp;

import com.quarinex.component.mvp.MvpView;

/**
 * Whether the consultant got new fans since the last check.
 */
public interface IKWIMCheckNewFansView extends MvpView {
    void kwFetchConsultantNewFansStatus(boolean hasNewFans);
}
