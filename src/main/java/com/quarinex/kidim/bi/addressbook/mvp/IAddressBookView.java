package com.quarinex.kidim.bi.addressbook.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.bi.addressbook.model.UserInfo;

import java.util.ArrayList;

/**
 * The address book: the people the user follows (null when the list could not be loaded), and the
 * result of unfollowing one.
 */
public interface IAddressBookView extends MvpView {
    void setUserInfoList(ArrayList<UserInfo> list);

    void setDeleteUserInfo(boolean operationResult, UserInfo userInfo);
}
