package com.quarinex.kidim.base.user.util;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.KWIMGroupRobotUserAvatarList;
import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.model.ChatUsersResponse;
import com.quarinex.kidim.service.KidImHttpService;

import java.util.List;

/**
 * Users' cards for the chats: the signed-in user's card from the IM server, a group member's card refreshed, the
 * configured group robots.
 */
public class KWIMUserUtil {

    /** The configured group robot of this user id, or null. */
    public static KWIMGroupRobotUserAvatarList kwObtainGroupRobotInfoByUid(String uid) {
        List<KWIMGroupRobotUserAvatarList> robots = KWConfigManager.kwGetGroupRobotCMSConfig();
        if (robots == null || TextUtils.isEmpty(uid)) {
            return null;
        }
        for (KWIMGroupRobotUserAvatarList robot : robots) {
            if (robot != null && TextUtils.equals(uid, robot.getUid())) {
                return robot;
            }
        }
        return null;
    }

    /** The card of the request's user from the IM server (cached in the IM's cards); null when the server knows none. */
    public static void kwObtainCurrentUserInfo(KWUserRequest request, final SimpleCallback<Vcard> callback) {
        if (request == null || TextUtils.isEmpty(request.getUid())) {
            return;
        }
        new KidImHttpService().batchQueryUserInfo(request.getUid(), new SimpleCallback<ChatUsersResponse>() {
            @Override
            public void onSuccess(ChatUsersResponse response) {
                List<Vcard> users = response == null || response.getContent() == null
                        || response.getContent().getResult() == null ? null : response.getContent().getResult().getUsers();
                Vcard card = users == null || users.isEmpty() ? null : users.get(0);
                if (card != null && ChatManager.getInstance().getUserInfoLoader() != null) {
                    ChatManager.getInstance().getUserInfoLoader().cacheUserInfo(card);
                }
                if (callback != null) {
                    callback.onSuccess(card);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }

    /** Asks the IM server again for the card of a group member whose name changed, so the chats show the new one. */
    public static void kwSyncIndividualNickNameInGroup(KWUserRequest request) {
        kwObtainCurrentUserInfo(request, null);
    }
}
