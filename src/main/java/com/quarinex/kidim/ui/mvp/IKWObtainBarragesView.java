package com.quarinex.kidim.ui.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.model.KWIMJoinGroupMsgFlowModel;

import java.util.List;

/**
 * A screen with a strip of join-group messages: it gets the list, or hears that there is none.
 */
public interface IKWObtainBarragesView extends MvpView {

    void obtainBarrageListSuccessed(List<KWIMJoinGroupMsgFlowModel> kwJoinGroupMsgFlowModels);

    void obtainBarrageListFailured();
}
