/*
 * Issues the consult screen's network requests through WDIMHttpService and forwards each result to
 * the attached view. The user, status and order queries send a success to onFail when the view is
 * detached, the body is null, its success flag is false or its data is missing. The follow-up and
 * close requests only need a view and a non-null body, and forward its success flag and message as
 * they are. Each onFail returns early when the view is detached and otherwise reports null or
 * false. The type argument of the status and close requests is captured and echoed back to the
 * view.
 */
package com.quarinex.wdim.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.wdim.bean.WDBean;
import com.quarinex.wdim.bean.WDConsultStatus;
import com.quarinex.wdim.bean.WDIMConsultQuestion;
import com.quarinex.wdim.bean.WDOrder;
import com.quarinex.wdim.bean.WDUser;
import com.quarinex.wdim.service.WDIMHttpService;

public class KWDMQuestionAnswerPresenter extends MvpBasePresenter<IWDIMQuestionAnswerView> {

    /**
     * One service instance per presenter, shared by all five requests.
     */
    private WDIMHttpService mService = new WDIMHttpService();

    public void queryUserDetail(String to) {
        mService.queryUserDetail(to, new SimpleCallback<WDBean<WDUser>>() {
            @Override
            public void onSuccess(WDBean<WDUser> wdBean) {
                super.onSuccess(wdBean);
                // A detached view also goes through onFail, which then returns early, so nothing
                // reaches the view.
                if (getView() == null || wdBean == null || !wdBean.success() || wdBean.getData() == null) {
                    onFail(new KidException());
                    return;
                }
                getView().setTargetUser(wdBean.getData());
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                if (getView() == null) {
                    return;
                }
                // A null user tells the view that the lookup failed.
                getView().setTargetUser(null);
            }
        });
    }

    /**
     * type is not sent to the service; it only rides along to setConsultStatus on both success and
     * failure.
     */
    public void queryConsultStatus(String expertId, String businessKey, final int type) {
        mService.queryConsultStatus(expertId, businessKey, new SimpleCallback<WDBean<WDConsultStatus>>() {
            @Override
            public void onSuccess(WDBean<WDConsultStatus> wdBean) {
                super.onSuccess(wdBean);
                if (getView() == null || wdBean == null || !wdBean.success() || wdBean.getData() == null) {
                    onFail(new KidException());
                    return;
                }
                getView().setConsultStatus(wdBean.getData(), type);
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                if (getView() == null) {
                    return;
                }
                getView().setConsultStatus(null, type);
            }
        });
    }

    public void submitOrder(String expertId) {
        mService.sumitOrder(expertId, new SimpleCallback<WDBean<WDOrder>>() {
            @Override
            public void onSuccess(WDBean<WDOrder> wdBean) {
                super.onSuccess(wdBean);
                if (getView() == null || wdBean == null || !wdBean.success() || wdBean.getData() == null) {
                    onFail(new KidException());
                    return;
                }
                getView().setOrder(wdBean.getData());
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                if (getView() == null) {
                    return;
                }
                getView().setOrder(null);
            }
        });
    }

    public void goOnConsult(String expertId, String businessKey, String orderId, WDIMConsultQuestion consultQuesuion) {
        // Unlike the data queries, any non-null body counts as an answer: its success flag and
        // message reach the view even when success is false.
        mService.goOnConsult(expertId, businessKey, orderId, consultQuesuion, new SimpleCallback<WDBean>() {
            @Override
            public void onSuccess(WDBean WDBean) {
                super.onSuccess(WDBean);
                if (getView() == null || WDBean == null) {
                    onFail(new KidException());
                    return;
                }
                getView().goOnConsult(WDBean.success(), WDBean.getMessage());
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                if (getView() == null) {
                    return;
                }
                // Request failure reports false with an empty message instead of a server message.
                getView().goOnConsult(false, "");
            }
        });
    }

    public void closeConsult(String orderId, String businessKey, final int type) {
        // Handled the same way as goOnConsult, with the captured type added to each report.
        mService.closeConsult(orderId, businessKey, new SimpleCallback<WDBean>() {
            @Override
            public void onSuccess(WDBean WDBean) {
                super.onSuccess(WDBean);
                if (getView() == null || WDBean == null) {
                    onFail(new KidException());
                    return;
                }
                getView().closerConsult(WDBean.success(), WDBean.getMessage(), type);
            }
            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                if (getView() == null) {

                    return;
                }
                // type is passed on even when the request fails.
                getView().closerConsult(false, "", type);
            }
        });
    }
}
