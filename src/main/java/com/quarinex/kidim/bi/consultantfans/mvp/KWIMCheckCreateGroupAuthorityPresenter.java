/*
 * Runs a one-shot check on whether the current user, taken from ChatManager, may create a group.
 * kwCheckCreateGroupAuthority is called with a view attached. The callback answers the view
 * exactly once, with true or false, unless the view has detached. detachView cancels the request
 * made through mHttpService before detaching.
 */
package com.quarinex.kidim.bi.consultantfans.mvp;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.base.ChatCommonResponse;
import com.quarinex.kidim.service.KidImHttpService;

/**
 * Asks the server whether the consultant may create a group from their fans (result "1" or "true");
 * any failure counts as no.
 */
public class KWIMCheckCreateGroupAuthorityPresenter extends MvpBasePresenter<IKWIMCheckCreateGroupAuthorityView> {
    private KidImHttpService mHttpService = new KidImHttpService();

    public void kwCheckCreateGroupAuthority() {
        mHttpService.kwCheckCreateGroupAuthority(ChatManager.getInstance().getUserId(), new SimpleCallback<ChatCommonResponse>() {
            @Override
            public void onSuccess(ChatCommonResponse response) {
                // The answer is true only when the reply exists, its code is 0, its content exists
                // and its result is exactly "1" or "true". TextUtils.equals is case-sensitive, so
                // "TRUE" or "yes" give false, and so does code 0 with result "0".
                boolean has = response != null && response.getCode() == 0 && response.getContent() != null
                        && (TextUtils.equals("1", response.getContent().getResult())
                        || TextUtils.equals("true", response.getContent().getResult()));
                // The reply can arrive after the page has closed; without this check getView()
                // would be called on a detached presenter.
                if (isViewAttached()) {
                    getView().kwHasCreateGroupAuthority(has);
                }
            }

            @Override
            public void onFail(KidException e) {
                // Network errors become a plain no, so the view is always told something and never
                // waits for an answer.
                if (isViewAttached()) {
                    getView().kwHasCreateGroupAuthority(false);
                }
            }
        });
    }

    @Override
    public void detachView() {
        // Cancels the pending check first, then detaches, so a late reply has nothing left to
        // deliver.
        mHttpService.cancel();
        super.detachView();
    }
}
