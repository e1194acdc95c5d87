/*
 * Command strings that KWImPluginCmdValue maps to the group chat, join confirmation and discovery
 * activities.
 */
package com.quarinex.kidimplugin.groupchat.cmd;

public interface KWImPluginCmdKey {
    /**
     * 跳转IM群聊页面
     */
    String CMD_IM_GROUP = "imgroup";

    /**
     * 跳转IM群聊确认页面
     */
    String CMD_IM_CONFIRM_JOIN_GROUP ="imgroupconfirm";

    /**
     * 跳转IM群聊发现页面
     */
    String CMD_GROUP_ZONE = "imdiscovery";

}
