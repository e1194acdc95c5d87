/*
 * Fetches group info through the group chat repository module API and, when the group has no name,
 * builds one from the creator's member record. The two query methods take the same path with
 * different repository calls. The caller's callback first receives the raw result, then a second
 * time a wrapper whose name is built from the creator. A third method forwards a group name update
 * to the repository's database write. Every method returns silently when the repository module is
 * not available, so the callback is then never called.
 */
package com.quarinex.kidim.bi.groupchat.util;

import android.text.TextUtils;

import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResultWrapper;

import java.util.ArrayList;

/**
 * @desc: GroupInfoFetchHelper
 */
public class KWGroupInfoFetchHelper {


    /**
     * Uses the repository's once-data-sync queries for both the group info and the member lookup.
     */
    public static void kwQueryGroupInfoWithOnceDataSync(final String businessKey, final SimpleCallback<IKWGroupInfoResult> callback) {
        final IKWGroupChatResposity ikwGroupChatResposity = KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class);

        if (ikwGroupChatResposity == null) {
            return;
        }

        //获取群信息
        ikwGroupChatResposity.kwQueryGroupInfoWithOnceDataSync(businessKey, new SimpleCallback<IKWGroupInfoResult>() {
            @Override
            public void onSuccess(final IKWGroupInfoResult result) {
                super.onSuccess(result);

                // A null result ends the flow without notifying the caller.
                if (result == null) {
                    return;
                }

                String groupName = result.getGroupName();
                // The caller is notified with the raw result before the name check, so an unnamed
                // group produces two onSuccess calls: this one and the wrapped one below.
                callback.onSuccess(result);
                //如果群名称为空，那查询群成员信息来设置群名称
                if (TextUtils.isEmpty(groupName)) {
                    //获取群人员
                    ikwGroupChatResposity.kwQueryGcPartersWithOnceDataSync(businessKey, result.getCreateUserId(), new SimpleCallback<IKWGcPartsResult>() {
                        @Override
                        public void onSuccess(IKWGcPartsResult gcPartersResult) {
                            super.onSuccess(gcPartersResult);

                            if (gcPartersResult == null) {
                                return;
                            }

                            // A missing or empty member list stops here, leaving the caller with
                            // only the first, unnamed result.
                            ArrayList<IKWGcParter> parters = gcPartersResult.getIParterList();
                            if (parters == null || parters.isEmpty()) {
                                return;
                            }
                            // The member query is keyed by the creator's user id, and only the
                            // first entry is read as the creator.
                            IKWGcParter parter = parters.get(0);
                            if (parter != null) {
                                String creatorName = parter.getUserName();
                                // The user name is preferred, and the user-defined name is the
                                // fallback when it is empty.
                                if (TextUtils.isEmpty(creatorName)) {
                                    creatorName = parter.getUserDefineName();
                                }
                                // Wraps the original result with a generated name made of the
                                // creator's name followed by a fixed suffix.
                                callback.onSuccess(new IKWGroupInfoResultWrapper(result,creatorName+"创建的群"));
                            }
                        }
                    });
                }
            }
        }, false);
    }

    /**
     *
     * 优先从DB拉取群信息，如果群名为空则查询群成员来生成群名称
     *
     * @param businessKey
     * @param callback
     */
    public static void kwQueryGroupInfoByUseDbAndNetData(final String businessKey, final SimpleCallback<IKWGroupInfoResult> callback) {

        // Same two-step flow as the sync variant, but both queries use the repository's
        // database-plus-network methods.
        final IKWGroupChatResposity ikwGroupChatResposity = KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class);

        if (ikwGroupChatResposity == null) {
            return;
        }


        //获取群信息
        ikwGroupChatResposity.kwQueryGroupInfoByUseDbAndNetData(businessKey, new SimpleCallback<IKWGroupInfoResult>() {
            @Override
            public void onSuccess(final IKWGroupInfoResult result) {
                super.onSuccess(result);

                if (result == null) {
                    return;
                }

                String groupName = result.getGroupName();
                // As above, the raw result goes out first, and an unnamed group triggers a second
                // callback with the generated name.
                callback.onSuccess(result);
                //如果群名称为空，那查询群成员信息来设置群名称
                if (TextUtils.isEmpty(groupName)) {
                    //获取群人员
                    ikwGroupChatResposity.kwQueryGcPartersByUseDbAndNetData(businessKey, result.getCreateUserId(), new SimpleCallback<IKWGcPartsResult>() {
                        @Override
                        public void onSuccess(IKWGcPartsResult gcPartersResult) {
                            super.onSuccess(gcPartersResult);

                            if (gcPartersResult == null) {
                                return;
                            }

                            ArrayList<IKWGcParter> parters = gcPartersResult.getIParterList();
                            if (parters == null || parters.isEmpty()) {
                                return;
                            }
                            IKWGcParter parter = parters.get(0);
                            if (parter != null) {
                                String creatorName = parter.getUserName();
                                if (TextUtils.isEmpty(creatorName)) {
                                    creatorName = parter.getUserDefineName();
                                }
                                // Fires only when the first member is non-null; otherwise the
                                // earlier result stands.
                                callback.onSuccess(new IKWGroupInfoResultWrapper(result,creatorName+"创建的群"));

                            }





                        }
                    });
                }
            }
        });
    }


    /**
     * 更新DB 群名称
     *
     * @param className
     * @param newName
     */
    public static void kwUpdateGroupName(String className, String newName) {
        // Writes the new name through the repository's database update; with no repository module
        // nothing happens.
        IKWGroupChatResposity ikwGroupChatResposity = KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class);

        if (ikwGroupChatResposity == null) {
            return;
        }

        ikwGroupChatResposity.kwUpdateGroupNameForDb(className, newName);
    }
}
