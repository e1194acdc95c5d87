/*
 * Supplies group-member cards to the chat layer by querying the group-chat repository with the
 * request's business key and uid, then building a Vcard from the first member returned.
 * getUserInfoWrapper returns null at once. The card reaches callers only through the cache,
 * followed by the UserInfoCallback fired inside the repository callback. kwGetUserIdentity turns
 * the member's group role or adviser flag into a localized label that replaces the card's default
 * identity.
 */
package com.quarinex.kidimplugin.groupchat.manager;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.KWIMSimpleCallBack;
import com.quarinex.kidim.chat.ChatUserInfoLoader;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.constants.KWGcConstants;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;
import com.quarinex.kidimplugin.groupchat.util.KWGroupChatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a group member's Vcard from the group-chat repository instead of a per-user request (caches it and tells
 * the callback), so
 * requestUserInfo stays a no-op.
 */
public class KWGroupChatUserInfoLoader extends ChatUserInfoLoader {

    protected void requestUserInfo(List<String> userIds, UserInfoCallback kwIMUserInfoCallback, boolean isUserSwitched) {
    }

    @Override
    public Vcard getUserInfoWrapper(KWUserRequest request, UserInfoCallback kwIMUserInfoCallback, boolean mustNetFetch) {

        // The query answers through this callback, so the null returned at the end does not mean
        // the user is unknown; callers wait for the callback and then read the cache.
        KWGroupChatResposity.getInstance().kwQueryGcPartersWithOnceData(request.getBusinessKey(), request.getUid(), new KWIMSimpleCallBack<IKWGcPartsResult>() {
            @Override
            public void onSuccess(IKWGcPartsResult kwGcPartsResult) {
                super.onSuccess(kwGcPartsResult);
                if (kwGcPartsResult != null) {
                    ArrayList<IKWGcParter> groupParters = kwGcPartsResult.getIParterList();
                    // A null result or an empty member list caches nothing and does not fire the
                    // callback on this path.
                    if (groupParters != null && !groupParters.isEmpty()) {
                        IKWGcParter groupParter = groupParters.get(0);
                        Vcard vcard = new Vcard();
                        vcard.setShowName(KWIMUtils.kwIMGetValue(groupParter.getUserDefineName(), groupParter.getUserName()));
                        vcard.setHeadUrl(groupParter.getUserAvatar());
                        // The user id comes from the request, not the member, so the cached card
                        // is keyed by the id the caller asked for.
                        vcard.setUserId(request.getUid());
                        vcard.setEmpCode(groupParter.getEmpCode());
                        vcard.setMemberLevel(groupParter.getMemberLevel());
                        vcard.setContactUserType(KWGroupChatUtils.kwConvertGroupIdentityToContactUserType(groupParter.getUserIdentity()));
                        if (!TextUtils.isEmpty(kwGetUserIdentity(groupParter))) {//为空时，使用默认角色值
                            vcard.setUserIdentity(kwGetUserIdentity(groupParter));
                        }
                        // Caching happens before the callback, so a listener that reads the cache
                        // when notified finds the new card.
                        cacheUserInfo(vcard);
                        kwIMUserInfoCallback.onUserInfoCallback();
                    }
                }
            }

            @Override
            public void onLocalDBEmpty(KidException kidException) {
                super.onLocalDBEmpty(kidException);
                // An empty local database still answers the caller (no card to cache), so waiters
                // are not left hanging.
                if (kwIMUserInfoCallback != null)
                    kwIMUserInfoCallback.onUserInfoCallback();
            }
        });
        return null;
    }

    /**
     * Chairman wins over adviser: a member who is both gets the chairman label. A null member, or
     * one with neither role, gets null, which leaves the default identity in place.
     */
    private String kwGetUserIdentity(IKWGcParter groupParter) {
        if (groupParter != null) {
            if (groupParter.getGroupIdentity() == KWGcConstants.KWGcMemberIdentity.CHAIR_MAN) {
                return ChatManager.getInstance().getContext().getString(R.string.implugin_group_chairman);
            }
            if (groupParter.getIsParentingAdviser() == 1) {
                return ChatManager.getInstance().getContext().getString(R.string.implugin_parentingconsultant);
            }
        }
        return null;
    }
}
