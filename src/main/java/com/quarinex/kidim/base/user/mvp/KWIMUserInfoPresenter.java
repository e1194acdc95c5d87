/*
 * Both methods send the same batch card query for one uid and differ in what they do with the
 * answer: kwGetUserInfoByUid takes the first card, caches it in the chat manager's user info
 * loader when one is set, and hands it to the view, while kwJudgeUserEmployeeIdentityByUid only
 * checks that card for an employee code. Each callback reaches the view only while one is
 * attached, so answers arriving after the view is gone are dropped.
 */
package com.quarinex.kidim.base.user.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.model.ChatUsersResponse;
import com.quarinex.kidim.service.KidImHttpService;

import java.util.List;

/** Fetches a user's card from the IM server for a screen, and keeps it in the IM's card cache. */
public class KWIMUserInfoPresenter extends MvpBasePresenter<IKWUserInfoView> {

    private final KidImHttpService mHttpService = new KidImHttpService();

    public void kwGetUserInfoByUid(String uid) {
        mHttpService.batchQueryUserInfo(uid, new SimpleCallback<ChatUsersResponse>() {
            @Override
            public void onSuccess(ChatUsersResponse response) {
                // A missing level anywhere in the nested answer becomes a null list here rather
                // than a NullPointerException.
                List<Vcard> users = response == null || response.getContent() == null
                        || response.getContent().getResult() == null ? null : response.getContent().getResult().getUsers();
                if (users == null || users.isEmpty()) {
                    // An empty answer goes through onFail with the server's msg, which may be
                    // null, so the view sees a single failure path.
                    onFail(new KidException(response == null ? null : response.getMsg()));
                    return;
                }
                // Only the first card is used; any further cards are ignored.
                Vcard card = users.get(0);
                if (ChatManager.getInstance().getUserInfoLoader() != null) {
                    ChatManager.getInstance().getUserInfoLoader().cacheUserInfo(card);
                }
                if (getView() != null) {
                    getView().onBatchUserInfoSuccess(card);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (getView() != null) {
                    getView().onBatchUserInfoFailure(e == null ? null : e.getMessage());
                }
            }
        });
    }

    /** Whether the user is one of the company's employees: the IM server's card carries an employee code. */
    public void kwJudgeUserEmployeeIdentityByUid(String uid) {
        mHttpService.batchQueryUserInfo(uid, new SimpleCallback<ChatUsersResponse>() {
            @Override
            public void onSuccess(ChatUsersResponse response) {
                List<Vcard> users = response == null || response.getContent() == null
                        || response.getContent().getResult() == null ? null : response.getContent().getResult().getUsers();
                boolean employee = users != null && !users.isEmpty() && users.get(0) != null
                        && !android.text.TextUtils.isEmpty(users.get(0).getEmpCode());
                if (getView() != null) {
                    getView().onJudgeEmployeeIdentity(employee);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (getView() != null) {
                    // A failed request counts as not an employee, so the view cannot tell a
                    // network failure from a real no.
                    getView().onJudgeEmployeeIdentity(false);
                }
            }
        });
    }
}
