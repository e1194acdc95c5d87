package com.quarinex.kidim.chat;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.db.manager.VcardManagerV2;
import com.quarinex.kidim.model.ChatUsersResponse;
import com.quarinex.kidim.service.KidImHttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM's user cards: a memory cache in front of the vcard table; unknown users are asked from the
 * server (batchQueryUserInfo), stored, and the observers told.
 */
public class ChatUserInfoLoader implements UserInfoLoader<Vcard> {

    private final Map<String, Vcard> mCache = new ConcurrentHashMap<>();
    /** Users asked from the server and not answered yet, so one user is asked once at a time. */
    private final Set<String> mLoading = ConcurrentHashMap.newKeySet();
    private final List<UserInfoCallback> mObservers = new CopyOnWriteArrayList<>();

    @Override
    public Vcard getUserInfo(String userId, UserInfoCallback callback, boolean loading) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        Vcard vcard = mCache.get(userId);
        if (vcard == null) {
            ArrayList<Vcard> stored = VcardManagerV2.getInstance().getUserVcardById(Vcard.class, userId);
            if (stored != null && !stored.isEmpty()) {
                vcard = stored.get(0);
                mCache.put(userId, vcard);
            }
        }
        if (vcard == null && loading) {
            List<String> ids = new ArrayList<>();
            ids.add(userId);
            query(ids, callback, null, null);
        }
        return vcard;
    }

    @Override
    public Vcard getUserInfoWrapper(KWUserRequest request, UserInfoCallback callback, boolean loading) {
        return request == null ? null : getUserInfo(request.getUid(), callback, loading);
    }

    @Override
    public void cacheUserInfo(Vcard userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        mCache.put(userInfo.getUserId(), userInfo);
        VcardManagerV2.getInstance().insertVcard(userInfo);
    }

    @Override
    public void batchGetUserInfo2(List<KWUserRequest> requests, UserInfoCallbackProgress callback, boolean save) {
        if (requests == null || requests.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (KWUserRequest request : requests) {
            if (request != null && !TextUtils.isEmpty(request.getUid()) && !ids.contains(request.getUid())) {
                ids.add(request.getUid());
            }
        }
        query(ids, callback, callback, requests);
    }

    private void query(final List<String> ids, final UserInfoCallback callback,
                       final UserInfoCallbackProgress progress, final List<KWUserRequest> requests) {
        final List<String> asked = new ArrayList<>();
        for (String id : ids) {
            if (mLoading.add(id)) {
                asked.add(id);
            }
        }
        if (asked.isEmpty()) {
            if (progress != null) {
                progress.onUserInfoCallComplete(requests);
            }
            return;
        }
        new KidImHttpService().batchQueryUserInfo(TextUtils.join(",", asked), new SimpleCallback<ChatUsersResponse>() {
            @Override
            public void onSuccess(ChatUsersResponse response) {
                mLoading.removeAll(asked);
                List<Vcard> users = response == null || response.getContent() == null
                        || response.getContent().getResult() == null ? null : response.getContent().getResult().getUsers();
                if (users != null) {
                    for (Vcard user : users) {
                        cacheUserInfo(user);
                        if (progress != null) {
                            progress.kwIMUserInfoCallback(user);
                        }
                    }
                }
                if (callback != null) {
                    callback.onUserInfoCallback();
                }
                if (progress != null) {
                    progress.onUserInfoCallComplete(requests);
                }
                if (users != null && !users.isEmpty()) {
                    for (UserInfoCallback observer : mObservers) {
                        observer.onUserInfoCallback();
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                mLoading.removeAll(asked);
                if (progress != null) {
                    progress.onUserInfoCallComplete(null);
                }
            }
        });
    }

    @Override
    public void registerUserInfoObserver(UserInfoCallback callback) {
        if (callback != null && !mObservers.contains(callback)) {
            mObservers.add(callback);
        }
    }

    @Override
    public void deregisterUserInfoObserver(UserInfoCallback callback) {
        mObservers.remove(callback);
    }
}
