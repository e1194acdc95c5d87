/*
 * View contract for group activities: adding a chance reports a boolean, score query and score add
 * deliver a score model, and winner fetch delivers a list; no failure callbacks are declared.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidimplugin.groupchat.model.KWIMActivityIndividualScoreModel;
import com.quarinex.kidimplugin.groupchat.model.KWIMActivityNoticeModel;

import java.util.List;

public interface IKWIMGroupActivityView extends MvpView{

   void kwOnAddChanceResult(boolean addOk);

   void kwQueryIndividualActivityScoreSuccess(KWIMActivityIndividualScoreModel data);

   void kwAddIndividualActivityScoreSuccess(KWIMActivityIndividualScoreModel data);

   void kwFetchWinnerNoticeSuccess(List<KWIMActivityNoticeModel> data);


}
