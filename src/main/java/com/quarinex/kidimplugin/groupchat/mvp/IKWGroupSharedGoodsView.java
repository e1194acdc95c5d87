/*
 * View contract for the shared-goods screen: success gets the result holding counts and rows,
 * failure a message.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGoodsModelResponse;

/**
 * 群详情分享界面
 */

public interface IKWGroupSharedGoodsView extends MvpView {

    void onObtainGoodsSuccess(KWIMSharedGoodsModelResponse.KWSharedGoodsResult data);

    void onObtainGoodsFailure(String message);

}
