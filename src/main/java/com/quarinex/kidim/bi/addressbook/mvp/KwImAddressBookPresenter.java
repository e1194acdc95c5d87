/*
 * Loads the current user's followed list and removes a follow, reporting each outcome to the
 * attached IAddressBookView. Every result is dropped if the view is gone by the time the response
 * arrives.
 */
package com.quarinex.kidim.bi.addressbook.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MVPRequestListener;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.addressbook.model.KwImAddressBookBaseBean;
import com.quarinex.kidim.bi.addressbook.model.UserInfo;

import java.util.ArrayList;

/**
 * 通讯录
 */

public class KwImAddressBookPresenter extends MvpBasePresenter<IAddressBookView> {

    private final AddressBookHttpService mService = new AddressBookHttpService();

    public KwImAddressBookPresenter(IAddressBookView view) {
        attachView(view);
    }

    public void queryAttentionUserList(String uid) {

        // The listener's getPresenter links the request to this presenter.
        mService.queryUserInfo(uid, new MVPRequestListener<KwImAddressBookBaseBean<ArrayList<UserInfo>>>() {
            @Override
            public MvpBasePresenter getPresenter() {
                return KwImAddressBookPresenter.this;
            }

            @Override
            public void onSuccess(KwImAddressBookBaseBean<ArrayList<UserInfo>> response) {
                super.onSuccess(response);
            }
            @Override
            public void onFinalSuccess(KwImAddressBookBaseBean<ArrayList<UserInfo>> response) {
                // Only a non-null, successful response that carries data reaches the view; any
                // other response is passed to onFail with no exception.
                if (response != null && response.success() && response.getData() != null) {
                    if (getView() != null) {
                        getView().setUserInfoList(response.getData());
                    }
                } else {
                    onFail(null);
                }
            }

            @Override
            public void onFinalFail(KidException exception) {
                if (getView() != null) {
                    // A null list tells the view that loading failed.
                    getView().setUserInfoList(null);
                }
            }
        });
    }

    /**
     * The followed user's uid is sent as follow_id, and the same info object is handed back to the
     * view so it knows which row the result is for.
     */
    public void deleteAttentionUserById(String uid, final UserInfo info) {
        mService.deleteAttentionUserById(uid,info.uid, new SimpleCallback<KwImAddressBookBaseBean<String>>() {
            @Override
            public void onSuccess(KwImAddressBookBaseBean<String> response) {
                super.onSuccess(response);
                // A response that arrives but is not successful goes through the onFail override
                // below, so the view still receives false.
                if (response != null && response.success() ) {
                    if (getView() != null) {
                        getView().setDeleteUserInfo(true,info);
                    }
                } else {
                    onFail(null);
                }
            }

            @Override
            public void onFail(KidException exception) {
                super.onFail(exception);
                if (getView() != null) {
                    // Reports failure together with the user so the view can keep or restore that
                    // row.
                    getView().setDeleteUserInfo(false,info);
                }
            }
        });
    }
}
