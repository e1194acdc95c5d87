/*
 * Module API for group chat data. It covers group info and member queries from the local database,
 * the network or both, joining a group, managing members and renaming. Most methods report their
 * result through a SimpleCallback typed by result kind. clear and kwUpdateGroupNameForDb return
 * nothing, and kwSyncQueryGcPartersByDb returns its list directly. Member queries come in
 * overloads for the whole group, a single member id or an array of member ids.
 */
package com.quarinex.kidim.bi.groupchat.moduleapi;

import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.basecomponent.IKWModuleApi;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;

import java.util.ArrayList;
import java.util.List;

public interface IKWGroupChatResposity extends IKWModuleApi {
    void clear();

    /**
     * 刷新群信息
     *
     * @param bk
     * @param lastRequestTime
     * @param allowNetSyncData
     * @param needQueryDb
     * @param simpleCallback
     */
    void kwQueryGroupInfo(String bk,
                          String lastRequestTime, boolean allowNetSyncData,
                          boolean needQueryDb, SimpleCallback<IKWGroupInfoResult> simpleCallback);

    /**
     * 仅本地数据
     *
     * @param bk
     * @param simpleCallback
     */
    void kwQueryGroupInfoByUseDbDataOnly(String bk, SimpleCallback<IKWGroupInfoResult> simpleCallback);

    /**
     * 仅最新网络数据
     *
     * @param bk
     * @param simpleCallback
     */
    void kwQueryGroupInfoByUseNetDataOnly(String bk, SimpleCallback<IKWGroupInfoResult> simpleCallback);

    /**
     *  仅最新网络数据
     * @param bk
     * @param gcMemberId
     * @param simpleCallback
     */
    void kwQueryGroupInfoByUseNetDataOnly(String bk, String gcMemberId, SimpleCallback<IKWGroupInfoResult> simpleCallback);

    /**
     * Network-only lookup scoped to one user id within the group, returning group info.
     */
    void kwQuerySelfInGroupChatOnlyByNet(String bk, String userid, SimpleCallback<IKWGroupInfoResult> simpleCallback);

    /**
     * 本地和网络联合
     *
     * @param bk
     * @param simpleCallback
     */
    void kwQueryGroupInfoByUseDbAndNetData(String bk, SimpleCallback<IKWGroupInfoResult> simpleCallback);

    /**
     * 仅一次不参与数据同步
     *
     * @param bk
     * @param simpleCallback
     */
    void kwQueryGroupInfoWithOnceData(String bk, SimpleCallback<IKWGroupInfoResult> simpleCallback);

    /**
     * Like kwQueryGroupInfoWithOnceData but with an extra allowNet flag that controls whether the
     * network may be used.
     */
    void kwQueryGroupInfoWithOnceDataSync(String bk, SimpleCallback<IKWGroupInfoResult> simpleCallback, boolean allowNet);

    /**
     * Joins by businessKey, with a shop number, an int type code and one member request. The
     * callback receives a String result.
     */
    void kwJoinGroupChat(String businessKey, String shopNo, int type, KWGcPartersRequest gcPartersRequest, SimpleCallback<String> simpleCallback);

    /**
     * Member queries taking gcMemberId are narrowed to one member of group bk; results arrive as
     * IKWGcPartsResult.
     */
    void kwQueryGcPartersByUseDbDataOnly(String bk, String gcMemberId, SimpleCallback<IKWGcPartsResult> simpleCallback);
    void kwQueryGcPartersWithOnceDataSync(String bk, String gcMemberId, SimpleCallback<IKWGcPartsResult> simpleCallback);
    /**
     * needSyncData is the caller's switch for network syncing on this one-shot query.
     */
    void kwQueryGcPartersWithOnceDataWithAllowNetSync(String bk, String gcMemberId, boolean needSyncData,
                                                                      SimpleCallback<IKWGcPartsResult> simpleCallback);

    void kwQueryGcPartersWithOnceData(String bk, String gcMemberId, SimpleCallback<IKWGcPartsResult> simpleCallback);

    /**
     * Array overload: the same one-shot query for several member ids at once.
     */
    void kwQueryGcPartersWithOnceData(String bk, String[] gcMemberIdArray, SimpleCallback<IKWGcPartsResult> simpleCallback);

    void kwQueryGcParters(String bk, String gcMemberId, boolean allowNetSyncData, boolean needQueryDb,
                          SimpleCallback<IKWGcPartsResult> simpleCallback);

    /**
     * Whole-group variant controlled by flags for sync, network sync, database query and
     * newest-data requirements, instead of by member ids.
     */
    void kwQueryGcParters(String bk, boolean isSync, boolean allowNetSyncData, boolean needQueryDb, boolean needNewestData,
                          SimpleCallback<IKWGcPartsResult> simpleCallback);

    void kwQueryGcParters(String bk, String[] gcMemberIdArray, boolean allowNetSyncData, boolean needQueryDb,
                          SimpleCallback<IKWGcPartsResult> simpleCallback);

    void kwQueryGcPartersByUseDbDataOnly(String bk, SimpleCallback<IKWGcPartsResult> simpleCallback);
    void kwQueryGcPartersByUseNetDataOnly(String bk, SimpleCallback<IKWGcPartsResult> simpleCallback);
    void kwQueryGcPartersByUseNetDataOnly(String bk, String gcMemberId, SimpleCallback<IKWGcPartsResult> simpleCallback);

    void kwQueryGcPartersByUseNetDataOnly(String bk, String[] gcMemberId, SimpleCallback<IKWGcPartsResult> simpleCallback);
    void kwQueryGcPartersByUseDbDataOnly(String bk, String[] gcMemberIdArray, SimpleCallback<IKWGcPartsResult> simpleCallback);

    void kwQueryGcPartersByUseDbAndNetData(String bk, SimpleCallback<IKWGcPartsResult> simpleCallback);

    void kwQueryGcPartersByUseDbAndNetData(String bk, String gcMemberId, SimpleCallback<IKWGcPartsResult> simpleCallback);

    void kwQueryGcPartersByUseDbAndNetData(String bk, String[] gcMemberIdArray, SimpleCallback<IKWGcPartsResult> simpleCallback);


    /**
     * 更新群名称到db
     * @param bk
     * @param groupName
     */
    void kwUpdateGroupNameForDb(String bk, String groupName);

    /**
     * Applies one int operationType to a list of member requests in group bk; the callback
     * receives a String result.
     */
    void kwMangerGcParters(String bk, List<KWGcPartersRequest> gcPartersRequestList, int operationType,
                           SimpleCallback<String> simpleCallback);

    /**
     * Dedicated entry point for adding members, so no operationType argument is passed.
     */
    void kwMangerGcPartersForAddMember(String bk, List<KWGcPartersRequest> gcPartersRequestList, SimpleCallback<String> simpleCallback);

    /**
     * Synchronous database read of the members of group bk, returned directly instead of through a
     * callback.
     */
    ArrayList<IKWGcParter> kwSyncQueryGcPartersByDb(String bk);

    /**
     * Renames one member's display name within the group identified by businessKey; the callback
     * receives a String result.
     */
    void kwUpdateGroupMemberUserDefineName(String businessKey, String gcMemberId, String newGcMemberUserDefineName, SimpleCallback<String> simpleCallback);
}
