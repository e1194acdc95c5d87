/*
 * Callbacks the presenter uses to deliver results; null data or a false success flag signals a
 * failed request, and type is passed back unchanged from the call that supplied it.
 */
package com.quarinex.wdim.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.wdim.bean.WDConsultStatus;
import com.quarinex.wdim.bean.WDOrder;
import com.quarinex.wdim.bean.WDUser;

public interface IWDIMQuestionAnswerView extends MvpView {
    void setTargetUser(WDUser wdUser);
    void setConsultStatus(WDConsultStatus WDKidStatus, int type);
    void setOrder(WDOrder wdOrder);
    void goOnConsult(boolean success, String message);
    void closerConsult(boolean success, String message, int type);
}
