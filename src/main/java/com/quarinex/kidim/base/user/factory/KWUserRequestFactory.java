/*
 * Builds request and identity objects for user-info queries. fetchKWUserRequest packs the caller's
 * uid, scene type, business key and self-query flag into a KWUserRequest and adds the app code
 * taken from ChatManager. kwCreateVcardIdentity copies a Vcard's identity fields, plus the given
 * business key and scene type, into a new VcardIdentity.
 */
package com.quarinex.kidim.base.user.factory;

import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.db.manager.VcardIdentity;

/**
 * @desc 用户信息查询请求构造工厂类
 */

public class KWUserRequestFactory {

    /**
     * @param sceneType 场景类型
     * @param bizKey    业务key
     * @param isQuerySelfInfo 是否查询自己的信息
     * @return KWUserRequest
     */
    public static KWUserRequest fetchKWUserRequest(String uid, String sceneType, String bizKey, boolean isQuerySelfInfo) {
        KWUserRequest userRequest = new KWUserRequest();
        userRequest.setUid(uid);
        userRequest.setSceneType(sceneType);
        userRequest.setBusinessKey(bizKey);
        // The boolean is sent as a string: "1" for a self query and "0" otherwise.
        if (isQuerySelfInfo) {
            userRequest.setQuerySelf("1");
        } else {
            userRequest.setQuerySelf("0");
        }
        userRequest.setAppCode(ChatManager.getInstance().getAppCode());
        return userRequest;
    }

    /**
     * vcard must be non-null, since its getters are called directly; its contact user type becomes
     * the identity's user identity.
     */
    public static VcardIdentity kwCreateVcardIdentity(Vcard vcard, String businessKey, String sceneType) {
        VcardIdentity vcardIdentity = new VcardIdentity();
        vcardIdentity.setUserId(vcard.getUserId());
        vcardIdentity.setBusinessKey(businessKey);
        vcardIdentity.setSceneType(sceneType);
        vcardIdentity.setUserIdentity(vcard.getContactUserType());
        vcardIdentity.setIsDel(vcard.getIsDel());
        vcardIdentity.setIsParentingAdviser(vcard.getIsParentingAdviser());
        vcardIdentity.setUserLevel(vcard.getUserLevel());
        return vcardIdentity;
    }

}
