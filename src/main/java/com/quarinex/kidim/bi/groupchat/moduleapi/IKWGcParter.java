package com.quarinex.kidim.bi.groupchat.moduleapi;

/**
 * One member of a group chat, as the group module hands it to IM.
 */
public interface IKWGcParter {
    String getUserId();

    String getUserName();

    String getUserAvatar();

    int getUserType();

    int getUserIdentity();

    int getIsGag();

    int getGroupIdentity();

    int getMsgNoDisturb();

    String getJoinTime();

    int getOutFlag();

    String getUserDefineName();

    int getIsParentingAdviser();

    int getItemType();

    String getEmpCode();

    String getMemberLevel();
}
