package com.quarinex.kidim.chat;

import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.external.IVcard;

import java.util.List;

/**
 * Gives the cards of the users a chat shows, from memory, the IM database or the server, and tells
 * the registered observers when new cards arrived.
 */
public interface UserInfoLoader<T extends IVcard> {

    /** The card known now (null if none); when loading, asks the server and calls back on arrival. */
    T getUserInfo(String userId, UserInfoCallback callback, boolean loading);

    /** The same, for a user seen in a given chat and scene. */
    T getUserInfoWrapper(KWUserRequest request, UserInfoCallback callback, boolean loading);

    void cacheUserInfo(T userInfo);

    /** Asks the server for the cards of all requests at once. */
    void batchGetUserInfo2(List<KWUserRequest> requests, UserInfoCallbackProgress callback, boolean save);

    void registerUserInfoObserver(UserInfoCallback callback);

    void deregisterUserInfoObserver(UserInfoCallback callback);

    interface UserInfoCallback {
        void onUserInfoCallback();
    }

    interface UserInfoCallbackProgress extends UserInfoCallback {
        void kwIMUserInfoCallback(IVcard iVcard);

        void onUserInfoCallComplete(List<KWUserRequest> list);
    }
}
