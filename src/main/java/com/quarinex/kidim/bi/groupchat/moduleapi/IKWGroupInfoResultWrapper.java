/*
 * Wraps another group-details result and replaces only its name. getGroupName returns the name
 * given to the constructor. Every other getter forwards straight to the wrapped result. The
 * wrapper keeps no copies, so later changes in the wrapped object show through on each call.
 */
package com.quarinex.kidim.bi.groupchat.moduleapi;

import com.quarinex.kidim.base.config.submodule.KWIMChatTopConfig;
import com.quarinex.kidim.bi.groupchat.model.KWGroupTabModel;

import java.util.List;

/**
 * A group's details with another group name (used when the group has none: named after its creator).
 */
public class IKWGroupInfoResultWrapper implements IKWGroupInfoResult {
    /**
     * Both fields are set once; the wrapped object is held by reference, not copied.
     */
    private final IKWGroupInfoResult result;
    private final String groupName;

    /**
     * Neither argument is checked. A null result fails only at the first forwarded call, with a
     * NullPointerException. A null groupName is simply returned by getGroupName.
     */
    public IKWGroupInfoResultWrapper(IKWGroupInfoResult result, String groupName) {
        this.result = result;
        this.groupName = groupName;
    }

    @Override
    public String getGroupName() {
        // Never asks result.getGroupName(), even when it is non-empty, so whatever name the caller
        // passed always wins.
        return groupName;
    }

    @Override
    public List<KWGroupTabModel> getEntranceList() {
        // The wrapped object's list is returned directly, so changes to it affect the underlying
        // result too.
        return result.getEntranceList();
    }

    @Override
    public String getGroupManagerId() {
        return result.getGroupManagerId();
    }

    @Override
    public String getGroupManagerName() {
        return result.getGroupManagerName();
    }

    @Override
    public int getDelFlag() {
        return result.getDelFlag();
    }

    @Override
    public String getBusinessKey() {
        return result.getBusinessKey();
    }

    @Override
    public String getGroupAvatar() {
        return result.getGroupAvatar();
    }

    @Override
    public String getGroupRemark() {
        return result.getGroupRemark();
    }

    @Override
    public int getNumberCount() {
        return result.getNumberCount();
    }

    /**
     * The member record comes from the wrapped object; the replaced name does not affect it.
     */
    @Override
    public IKWGcParter getUserInfo() {
        return result.getUserInfo();
    }

    @Override
    public int getMsgNoDisturb() {
        return result.getMsgNoDisturb();
    }

    @Override
    public int getGroupIdentity() {
        return result.getGroupIdentity();
    }

    @Override
    public String getUserDefineName() {
        return result.getUserDefineName();
    }

    @Override
    public String getCreateUserId() {
        return result.getCreateUserId();
    }

    @Override
    public int getMaxNumber() {
        return result.getMaxNumber();
    }

    @Override
    public int getOutFlag() {
        return result.getOutFlag();
    }

    @Override
    public int getAutoReply() {
        return result.getAutoReply();
    }

    @Override
    public String getGroupRoomCmsUrl() {
        return result.getGroupRoomCmsUrl();
    }

    @Override
    public List<KWIMChatTopConfig.AdTab> getDetailConfList() {
        return result.getDetailConfList();
    }

    @Override
    public boolean isInGroupFlag() {
        return result.isInGroupFlag();
    }

    @Override
    public String getGroupDimension() {
        return result.getGroupDimension();
    }

    @Override
    public String getStoreCode() {
        return result.getStoreCode();
    }
}
