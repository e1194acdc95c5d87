package com.quarinex.kidim.bi.consultantfans.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.model.KWIMGroupInfoResponse;

import java.util.List;

/**
 * The groups a user owns (to invite a fan into one).
 */
public interface IKWIMFetchGroupListView extends MvpView {
    void kwFetchGroupListSuccessed(List<KWIMGroupInfoResponse.KWGroupInfoObj> kwGroupInfoObjList);

    void kwFetchGroupListFailure(String errorMsg);
}
