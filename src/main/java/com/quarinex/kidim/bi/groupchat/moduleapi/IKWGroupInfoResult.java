/*
 * Gives read-only access to a group's details together with the current user's standing in it.
 * Implementations supply every value. IKWGroupInfoResultWrapper forwards all of these calls except
 * getGroupName, which it replaces.
 */
package com.quarinex.kidim.bi.groupchat.moduleapi;

import com.quarinex.kidim.base.config.submodule.KWIMChatTopConfig;
import com.quarinex.kidim.bi.groupchat.model.KWGroupTabModel;

import java.util.List;

/**
 * A group's details and the current user's place in it.
 */
public interface IKWGroupInfoResult {
    List<KWGroupTabModel> getEntranceList();

    String getGroupManagerId();

    String getGroupManagerName();

    int getDelFlag();

    String getBusinessKey();

    String getGroupName();

    String getGroupAvatar();

    String getGroupRemark();

    int getNumberCount();

    /**
     * The current user's member record. getMsgNoDisturb, getGroupIdentity, getUserDefineName and
     * getOutFlag also appear on IKWGcParter, and here they sit at group level.
     */
    IKWGcParter getUserInfo();

    int getMsgNoDisturb();

    int getGroupIdentity();

    String getUserDefineName();

    String getCreateUserId();

    int getMaxNumber();

    int getOutFlag();

    int getAutoReply();

    String getGroupRoomCmsUrl();

    List<KWIMChatTopConfig.AdTab> getDetailConfList();

    /**
     * A boolean, while most other flags here are ints.
     */
    boolean isInGroupFlag();

    String getGroupDimension();

    String getStoreCode();
}
