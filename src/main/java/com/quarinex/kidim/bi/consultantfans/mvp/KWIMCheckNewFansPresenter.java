/*
 * Asks once whether new fans came since the time in the request, passing the request to the
 * service unchanged. On a valid reply the view gets true or false. Bad replies and network errors
 * both end in the empty onFail, so the view then gets no call at all. detachView cancels the
 * request made through mHttpService.
 */
package com.quarinex.kidim.bi.consultantfans.mvp;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.consultantfans.model.KWIMCheckNewFansRequest;
import com.quarinex.kidim.model.base.ChatCommonResponse;
import com.quarinex.kidim.service.KidImHttpService;

/**
 * Asks the server whether the consultant got new fans since the request's time (result "1" or
 * "true"); a failure tells the view nothing.
 */
public class KWIMCheckNewFansPresenter extends MvpBasePresenter<IKWIMCheckNewFansView> {
    private KidImHttpService mHttpService = new KidImHttpService();

    public void kwCheckConsultantNewFans(KWIMCheckNewFansRequest request) {
        mHttpService.kwCheckConsultantNewFans(request, new SimpleCallback<ChatCommonResponse>() {
            @Override
            public void onSuccess(ChatCommonResponse response) {
                // A null reply, a nonzero code or missing content is routed to onFail. onFail is
                // empty, so in these cases the view keeps whatever state it had and is not told
                // no.
                if (response == null || response.getCode() != 0 || response.getContent() == null) {
                    onFail(new KidException());
                    return;
                }
                // May be null; TextUtils.equals then returns false, so a missing result reads as
                // no new fans.
                String result = response.getContent().getResult();
                if (isViewAttached()) {
                    // For example, "1" or "true" give true, while "0", "false" or null give false.
                    getView().kwFetchConsultantNewFansStatus(TextUtils.equals("1", result) || TextUtils.equals("true", result));
                }
            }

            // Left empty on purpose in effect: a failed check leaves the view unchanged, unlike
            // the group-authority check, which reports false.
            @Override
            public void onFail(KidException e) {
            }
        });
    }

    @Override
    public void detachView() {
        mHttpService.cancel();
        super.detachView();
    }
}
