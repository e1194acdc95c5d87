package com.quarinex.kidim.bi.consultantfans.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConditionModel;

import java.util.List;

/**
 * The conditions the fans list can be filtered by.
 */
public interface IKWIMFetchFansFilterConditionView extends MvpView {
    void kwFetchFansFilterConditionSuccess(List<KWIMConditionModel> data);

    void kwFetchFansFilterConditionFailure();
}
